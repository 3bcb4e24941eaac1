package com.weibo.sdk.android.api;

import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Sina Weibo SDK's statuses API, which cannot be had here: each post is kept in
 * POSTED for a run to read, and the listener gets the new status as Weibo answers a success. A
 * failure comes only when a test sets sNextError to an error body: the next post answers onError
 * with it instead.
 */
public class StatusesAPI {
	/** One post: its text, and the picture (a local path or an address) or null for text only. */
	public static class Post {
		public final String text;
		public final String picture;
		public final String token;

		Post(String text, String picture, String token) {
			this.text = text;
			this.picture = picture;
			this.token = token;
		}
	}

	public static final List<Post> POSTED = Collections.synchronizedList(new ArrayList<Post>());
	public static String sNextError;

	private MyAccessToken mToken;

	public StatusesAPI(MyAccessToken token) {
		mToken = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		post(content, file, listener);
	}

	public void uploadUrlText(String content, String url, String lat, String lon, RequestListener listener) {
		post(content, url, listener);
	}

	private void post(String content, String picture, RequestListener listener) {
		String error = sNextError;
		sNextError = null;
		if (error != null) {
			listener.onError(new WeiboException(error));
			return;
		}
		POSTED.add(new Post(content, picture, mToken.getToken()));
		try {
			JSONObject status = new JSONObject().put("id", POSTED.size()).put("text", content);
			if (picture != null) {
				status.put("original_pic", picture);
			}
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
