package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's video object: the video's address.
 */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;
}
