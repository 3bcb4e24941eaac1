package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent Weibo SDK's posting API, which cannot be had here: each post is kept in
 * POSTED for a run to read, and the callback gets a successful ModelResult. A test's own call asks
 * for the rest: sExpireNext answers the next post that the token has expired, sFailNext fails it
 * with that message.
 */
public class WeiboAPI {
	/** One post: its text, the video link, the picture link, or the picture's size for a bitmap. */
	public static class Post {
		public final String text;
		public final String video;
		public final String picture;
		public final String token;

		Post(String text, String video, String picture, String token) {
			this.text = text;
			this.video = video;
			this.picture = picture;
			this.token = token;
		}
	}

	public static final List<Post> POSTED = Collections.synchronizedList(new ArrayList<Post>());
	public static boolean sExpireNext;
	public static String sFailNext;

	private AccountModel mAccount;

	public WeiboAPI(AccountModel account) {
		mAccount = account;
	}

	public void reAddWeibo(Context context, String content, String picUrl, String videoUrl, String musicUrl,
			String musicTitle, String musicAuthor, HttpCallback callback, Class<?> cls, int requestFormat) {
		post(new Post(content, videoUrl, picUrl, mAccount.getAccessToken()), callback);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int requestFormat) {
		post(new Post(content, null, pic.getWidth() + "x" + pic.getHeight(), mAccount.getAccessToken()), callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
			String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int requestFormat) {
		post(new Post(content, null, picUrl, mAccount.getAccessToken()), callback);
	}

	private void post(Post post, HttpCallback callback) {
		boolean expired = sExpireNext;
		String fail = sFailNext;
		sExpireNext = false;
		sFailNext = null;
		if (expired) {
			callback.onResult(new ModelResult(false, true, "access token expired", null));
		} else if (fail != null) {
			callback.onResult(new ModelResult(false, false, fail, null));
		} else {
			POSTED.add(post);
			callback.onResult(new ModelResult(true, false, "ok", post));
		}
	}
}
