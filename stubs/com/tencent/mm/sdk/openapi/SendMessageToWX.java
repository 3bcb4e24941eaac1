package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's share request: a message, the scene it goes to, and a
 * transaction naming it.
 */
public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
