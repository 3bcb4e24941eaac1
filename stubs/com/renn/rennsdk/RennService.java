package com.renn.rennsdk;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutShareUrlParam;
import com.renn.rennsdk.param.UploadPhotoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Renren SDK's API service (what RennClient.getRennService returns): each share
 * or photo upload is kept in POSTED for a run to read, and the callback gets the new item as
 * Renren answers a success. A request without a login cannot be sent. A test's own call asks for
 * a failure by setting sFailNext to {error type, error message}.
 */
public class RennService {
	/** One post: its text, and the shared link or the uploaded file's path. */
	public static class Post {
		public final String text;
		public final String link;
		public final String file;

		Post(String text, String link, String file) {
			this.text = text;
			this.link = link;
			this.file = file;
		}
	}

	public static final List<Post> POSTED = Collections.synchronizedList(new ArrayList<Post>());
	public static String[] sFailNext;

	private RennClient mClient;

	RennService(RennClient client) {
		mClient = client;
	}

	public void sendAsynRequest(PutShareUrlParam param, RennExecutor.CallBack callBack) throws RennException {
		send(new Post(param.getComment(), param.getUrl(), null), callBack);
	}

	public void sendAsynRequest(UploadPhotoParam param, RennExecutor.CallBack callBack) throws RennException {
		send(new Post(param.getDescription(), null, param.getFile().getPath()), callBack);
	}

	private void send(Post post, RennExecutor.CallBack callBack) throws RennException {
		if (!mClient.isLogin()) {
			throw new RennException("not logged in");
		}
		String[] fail = sFailNext;
		sFailNext = null;
		if (fail != null) {
			callBack.onFailed(fail[0], fail[1]);
			return;
		}
		POSTED.add(post);
		try {
			callBack.onSuccess(new RennResponse(new JSONObject().put("id", POSTED.size()).put("text", post.text)));
		} catch (JSONException e) {
			callBack.onFailed("json", e.getMessage());
		}
	}
}
