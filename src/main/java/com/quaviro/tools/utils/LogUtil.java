/*
 * Writes info and error messages to the Android log under one fixed tag.
 */
package com.quaviro.tools.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "StarApp";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
