/*
 * Holds small shared helpers: a timestamp formatter, a null-or-empty check, the current month as
 * text, and a file-existence check by path.
 */
package com.quaviro.tools.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static final SimpleDateFormat Format_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The current month as yyyyMM, e.g. 202405.
	 */
	public static String getCurrentMonth() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	public static boolean isExist(String path) {
		// A null path counts as absent instead of throwing.
		return path != null && new File(path).exists();
	}
}
