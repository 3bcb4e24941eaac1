package com.weibo.sdk.android.newver;

/**
 * Stand-in for the new Sina Weibo SDK's entry point: the app's registration with Weibo.
 */
public class WeiboNew {
	private static WeiboNew sInstance;

	private String mAppKey;
	private String mAppSecret;
	private String mRedirectUrl;
	private String mScope;

	public static synchronized WeiboNew getInstance(String appKey, String appSecret, String redirectUrl, String scope) {
		if (sInstance == null) {
			sInstance = new WeiboNew();
		}
		sInstance.mAppKey = appKey;
		sInstance.mAppSecret = appSecret;
		sInstance.mRedirectUrl = redirectUrl;
		sInstance.mScope = scope;
		return sInstance;
	}
}
