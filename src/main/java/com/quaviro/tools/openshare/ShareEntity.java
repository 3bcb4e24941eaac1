/*
 * Plain data holder for one share: its type, message id, title and content, the URLs of the page,
 * video, audio and pictures, and an optional in-memory Bitmap. It checks nothing, so unset fields
 * stay null or 0, and every getter returns exactly what the matching setter stored.
 */
package com.quaviro.tools.openshare;

import android.graphics.Bitmap;

/**
 * What a share screen hands OpenShareHelper: the text, links and pictures of one share.
 */
public class ShareEntity {
	private int shareType;
	private long msgId;
	private String title;
	private String content;
	private String url;
	private String videoUrl;
	private String videoPic;
	private String audioUrl;
	private String orgPic;
	private String thumbnailPic;
	/**
	 * Keeps the reference the caller passed, so later changes to that Bitmap show through here.
	 */
	private Bitmap bitmapPic;

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getOrgPic() {
		return orgPic;
	}

	public void setOrgPic(String orgPic) {
		this.orgPic = orgPic;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public Bitmap getBitmapPic() {
		return bitmapPic;
	}

	public void setBitmapPic(Bitmap bitmapPic) {
		this.bitmapPic = bitmapPic;
	}
}
