/*
 * Provides a null-or-empty check and a lower-case hex MD5 digest of text.
 */
package com.quaviro.tools.utils;

import java.security.MessageDigest;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into 0–255, so each byte gives exactly
				// two hex digits; for example -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
