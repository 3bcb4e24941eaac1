package com.weibo.sdk.android.util;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo SDK's helpers: errorSAX reads an error body
 * ({"error":"...","error_code":21327,...}) into a Bundle of strings, null when it is no such body.
 */
public class Utility {
	public static Bundle errorSAX(String body) {
		try {
			JSONObject json = new JSONObject(body);
			Bundle bundle = new Bundle();
			for (String key : new String[] { "error", "error_code", "request" }) {
				if (json.has(key)) {
					bundle.putString(key, json.getString(key));
				}
			}
			return bundle;
		} catch (Exception e) {
			return null;
		}
	}
}
