/*
 * Encodes text as Base64 of its UTF-8 bytes. NO_WRAP omits the line breaks that Android's default
 * Base64 mode inserts into long output.
 */
package com.quaviro.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The password encoding the requests mark with "ise": Base64 of the UTF-8 text.
 */
public class EncodeUtils {
	public static String encoder(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
