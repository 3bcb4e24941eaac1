package com.renn.rennsdk.param;

/**
 * Stand-in for the Renren SDK's parameters of a link share: the comment and the link.
 */
public class PutShareUrlParam {
	private String mComment;
	private String mUrl;

	public String getComment() {
		return mComment;
	}

	public void setComment(String comment) {
		mComment = comment;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
