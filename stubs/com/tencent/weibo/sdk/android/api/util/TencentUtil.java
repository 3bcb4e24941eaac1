package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tencent Weibo SDK's helpers: the app's key and secret, and the token store
 * (kept in the app's preferences): the current account's values, and the record per app user.
 */
public class TencentUtil {
	// the app's Tencent Weibo key (a number) and secret go here
	private static final String APP_KEY = "000000000";
	private static final String APP_SECRET = "YOUR_TENCENT_APP_SECRET";

	public static String getAppKey() {
		return APP_KEY;
	}

	public static String getAppSecret() {
		return APP_SECRET;
	}

	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE);
	}

	public static String getSharePersistent(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		sp(context).edit().clear().commit();
	}

	public static void putTencentAccessToken(Context context, String accessToken, String expiresIn, String openId,
			String refreshToken, String clientId, String authorizeTime, long uid) {
		context.getApplicationContext().getSharedPreferences("tencent_weibo_users", Context.MODE_PRIVATE).edit()
				.putString("ACCESS_TOKEN_" + uid, accessToken).putString("EXPIRES_IN_" + uid, expiresIn)
				.putString("OPEN_ID_" + uid, openId).putString("REFRESH_TOKEN_" + uid, refreshToken)
				.putString("CLIENT_ID_" + uid, clientId).putString("AUTHORIZETIME_" + uid, authorizeTime).commit();
	}
}
