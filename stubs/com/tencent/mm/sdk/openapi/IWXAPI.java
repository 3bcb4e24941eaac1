package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API: registration, what the installed client can do, and
 * handing it a request.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
