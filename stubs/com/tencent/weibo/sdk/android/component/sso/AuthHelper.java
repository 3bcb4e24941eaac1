package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo SDK's single sign-on: auth answers the registered listener at
 * once as a granted authorization, with a fresh token valid for a day. A test's own call asks for
 * the rest: sNotInstalled answers that no Tencent Weibo client is installed, sFailNext fails the
 * next authorization with that message.
 */
public class AuthHelper {
	public static boolean sNotInstalled;
	public static String sFailNext;

	private static OnAuthListener sListener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		sListener = listener;
	}

	public static void auth(Context context, String extra) {
		if (sNotInstalled) {
			sListener.onWeiBoNotInstalled();
			return;
		}
		String fail = sFailNext;
		sFailNext = null;
		if (fail != null) {
			sListener.onAuthFail(-1, fail);
			return;
		}
		WeiboToken token = new WeiboToken();
		token.accessToken = UUID.randomUUID().toString().replace("-", "");
		token.expiresIn = 86400;
		token.openID = UUID.randomUUID().toString().replace("-", "");
		sListener.onAuthPassed(token.openID, token);
	}
}
