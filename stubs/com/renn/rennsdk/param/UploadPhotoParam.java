package com.renn.rennsdk.param;

import java.io.File;

/**
 * Stand-in for the Renren SDK's parameters of a photo upload: the description and the file.
 */
public class UploadPhotoParam {
	private String mDescription;
	private File mFile;

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public File getFile() {
		return mFile;
	}

	public void setFile(File file) {
		mFile = file;
	}
}
