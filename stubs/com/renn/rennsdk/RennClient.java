package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Renren SDK's client, which cannot be had here: login grants at once and keeps
 * a fresh token in the app's preferences, as a session survives a restart; logout drops it. A
 * test's own call asks for a cancelled login by setting sCancelNext.
 */
public class RennClient {
	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	public static boolean sCancelNext;

	private static RennClient sInstance;

	private Context mContext;
	private String mAppId;
	private String mApiKey;
	private String mSecretKey;
	private String mScope;
	private LoginListener mLoginListener;

	public static synchronized RennClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RennClient();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	public void init(String appId, String apiKey, String secretKey) {
		mAppId = appId;
		mApiKey = apiKey;
		mSecretKey = secretKey;
	}

	public void setScope(String scope) {
		mScope = scope;
	}

	public void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/**
	 * The listener is called before login returns, unlike the Renren SDK, whose login opens a
	 * login screen and answers the listener only after that screen closes.
	 */
	public void login(Activity activity) {
		if (sCancelNext) {
			sCancelNext = false;
			mLoginListener.onLoginCanceled();
			return;
		}
		sp().edit().putString("access_token", UUID.randomUUID().toString()).commit();
		mLoginListener.onLoginSuccess();
	}

	public boolean isLogin() {
		return getAccessToken() != null;
	}

	public void logout() {
		sp().edit().remove("access_token").commit();
	}

	public RennService getRennService() {
		return new RennService(this);
	}

	/** Login answers at once, so no login screen's result comes back through here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	String getAccessToken() {
		return sp().getString("access_token", null);
	}

	private SharedPreferences sp() {
		return mContext.getSharedPreferences("renren_sdk", Context.MODE_PRIVATE);
	}
}
