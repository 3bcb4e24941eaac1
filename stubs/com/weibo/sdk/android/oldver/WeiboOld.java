package com.weibo.sdk.android.oldver;

/**
 * Stand-in for the old Sina Weibo SDK's entry point: the app's registration with Weibo.
 */
public class WeiboOld {
	private static WeiboOld sInstance;

	private String mAppKey;
	private String mRedirectUrl;

	public static synchronized WeiboOld getInstance(String appKey, String redirectUrl) {
		if (sInstance == null) {
			sInstance = new WeiboOld();
		}
		sInstance.mAppKey = appKey;
		sInstance.mRedirectUrl = redirectUrl;
		return sInstance;
	}
}
