/*
 * Static holder for sharing-platform settings: a WeiboParam, fixed ids for the other platforms,
 * picture URLs filled from a server answer, and a counter of text length as Weibo measures it.
 */
package com.quaviro.tools.openshare;

/**
 * The sharing platforms' app keys, and the share pictures the server names.
 */
public class Config {
	/**
	 * Immutable set of the four Weibo values, read through getters.
	 */
	public static class WeiboParam {
		private String app_key;
		private String app_secret;
		private String app_url;
		private String app_scope;

		public WeiboParam(String app_key, String app_secret, String app_url, String app_scope) {
			this.app_key = app_key;
			this.app_secret = app_secret;
			this.app_url = app_url;
			this.app_scope = app_scope;
		}

		public String getApp_key() {
			return app_key;
		}

		public String getApp_secret() {
			return app_secret;
		}

		public String getApp_url() {
			return app_url;
		}

		public String getApp_scope() {
			return app_scope;
		}
	}

	public static WeiboParam mWeiboParam = new WeiboParam("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
			"YOUR_WEIBO_REDIRECT_URL", "all");

	public static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";
	public static final String RENREN_APP_KEY = "YOUR_RENREN_APP_KEY";
	public static final String RENREN_APP_SECRET = "YOUR_RENREN_APP_SECRET";
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	/** The share picture the server names (url type 186), empty until it has answered. */
	public static String AD_PIC_URL = "";
	/** The WeChat thumbnail the server names (url type 186). */
	public static String WX_SHARE_URL = "";

	/**
	 * Only AD_PIC_URL has a setter; WX_SHARE_URL is assigned directly.
	 */
	public static void setAD_PIC_URL(String url) {
		AD_PIC_URL = url;
	}

	/**
	 * The length as Weibo counts it: a character outside ASCII is one, two ASCII characters are
	 * one, rounded up.
	 */
	public static long getStringLength(String text) {
		long halves = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts in half units: an ASCII character adds 1, any other character adds 2.
			halves += text.charAt(i) < 128 ? 1 : 2;
		}
		// Adding 1 before halving rounds up: "ab" gives 2 halves and so 1, "abc" gives 3 and so 2,
		// and one non-ASCII character gives 2 and so 1.
		return (halves + 1) / 2;
	}
}
