package com.weibo.sdk.android.newver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

/**
 * Stand-in for the new Sina Weibo SDK's single sign-on: there is no Weibo client here, so
 * authorize answers at once as Weibo answers a granted authorization, with a fresh token valid
 * for a day.
 */
public class SsoHandler {
	public SsoHandler(Activity activity, WeiboNew weibo) {
	}

	protected SsoHandler() {
	}

	/**
	 * Calls onComplete before returning, unlike the Sina Weibo SDK, whose authorize starts the
	 * Weibo client (or a web dialog) and answers the listener later, once that screen's result
	 * arrives through authorizeCallBack.
	 */
	public void authorize(WeiboAuthListener listener, String packageName) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		values.putString("uid", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 10000000000L)));
		listener.onComplete(values);
	}

	/** No client screen is started, so no result comes back through here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
