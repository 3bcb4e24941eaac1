package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's exception: its message is the error body Weibo answered with.
 */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
