package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK's account: the access token requests are made with.
 */
public class AccountModel {
	private String mAccessToken;

	public AccountModel(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
