package com.weibo.sdk.android.oldver;

import android.app.Activity;

import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Stand-in for the old Sina Weibo SDK's single sign-on: answers as the new one's stand-in does.
 */
public class SsoHandler extends com.weibo.sdk.android.newver.SsoHandler {
	private Activity mActivity;

	public SsoHandler(Activity activity, WeiboOld weibo) {
		mActivity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		authorize(listener, mActivity.getPackageName());
	}
}
