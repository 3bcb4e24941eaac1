package com.quaviro.tools.utils;

import java.text.SimpleDateFormat;

public class Utils {
	public static final SimpleDateFormat Format_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
