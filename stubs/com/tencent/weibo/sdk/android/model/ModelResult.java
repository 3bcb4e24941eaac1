package com.tencent.weibo.sdk.android.model;

/**
 * Stand-in for the Tencent Weibo SDK's answer to a request: success, an expired token, or an
 * error message; getObj is the answer's data.
 */
public class ModelResult {
	private boolean mSuccess;
	private boolean mExpires;
	private String mErrorMessage;
	private Object mObj;

	public ModelResult(boolean success, boolean expires, String errorMessage, Object obj) {
		mSuccess = success;
		mExpires = expires;
		mErrorMessage = errorMessage;
		mObj = obj;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public boolean isExpires() {
		return mExpires;
	}

	public String getError_message() {
		return mErrorMessage;
	}

	public Object getObj() {
		return mObj;
	}
}
