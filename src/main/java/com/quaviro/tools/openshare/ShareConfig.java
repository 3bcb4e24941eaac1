/*
 * Stores the Sina access token, its expiry time and its refresh token under three keys in the
 * private "share_config" preferences. sp() opens the preferences on first use from StarAppMain's
 * context when initSharedSp was not called, so the getter and setter work in any order.
 */
package com.quaviro.tools.openshare;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.starapp.StarAppMain;
import com.weibo.sdk.android.MyAccessToken;

/**
 * The sharing platforms' tokens, kept in the app's preferences.
 */
public class ShareConfig {
	private static SharedPreferences mSp;

	public static void initSharedSp(Context context) {
		// The application context is used, so the static field holds no activity.
		mSp = context.getApplicationContext().getSharedPreferences("share_config", Context.MODE_PRIVATE);
	}

	private static SharedPreferences sp() {
		if (mSp == null) {
			initSharedSp(StarAppMain.mContext);
		}
		return mSp;
	}

	public static MyAccessToken getSina_token() {
		String token = sp().getString("sina_token", "");
		// A missing token reads as empty and gives null, whatever the other two keys hold.
		if (token.length() == 0) {
			return null;
		}
		MyAccessToken accessToken = new MyAccessToken();
		accessToken.setToken(token);
		accessToken.setExpiresTime(sp().getLong("sina_expires", 0));
		accessToken.setRefreshToken(sp().getString("sina_refresh", ""));
		return accessToken;
	}

	public static void setSina_token(MyAccessToken token) {
		SharedPreferences.Editor editor = sp().edit();
		// null removes all three keys, which is how LogInTask clears the Sina token.
		if (token == null) {
			editor.remove("sina_token").remove("sina_expires").remove("sina_refresh");
		} else {
			editor.putString("sina_token", token.getToken()).putLong("sina_expires", token.getExpiresTime())
					.putString("sina_refresh", token.getRefreshToken());
		}
		// commit writes synchronously, so the change is stored when this returns.
		editor.commit();
	}
}
