package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's music object: the music's page and its data's address.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
