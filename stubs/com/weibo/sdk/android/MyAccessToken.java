package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's access token, which cannot be had here: the token text, its
 * refresh token and the time it expires.
 */
public class MyAccessToken {
	private String mToken = "";
	private String mRefreshToken = "";
	private long mExpiresTime;

	public MyAccessToken() {
	}

	/**
	 * @param expiresIn seconds from now, as the authorization answer gives it
	 */
	public MyAccessToken(String token, String expiresIn, String uid) {
		mToken = token;
		try {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			mExpiresTime = 0;
		}
	}

	public MyAccessToken getSinaToken() {
		return this;
	}

	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		mRefreshToken = refreshToken;
	}
}
