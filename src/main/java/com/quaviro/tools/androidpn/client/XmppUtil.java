/*
 * Keeps whether the push connection is up in one static flag that setXmppCon writes.
 */
package com.quaviro.tools.androidpn.client;

/**
 * The push connection's state.
 */
public class XmppUtil {
	private static boolean mXmppCon;

	public static void setXmppCon(boolean con) {
		mXmppCon = con;
	}
}
