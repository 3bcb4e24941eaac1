/*
 * Sends a share-credit request for a message id through TaskHelper with this object as the task
 * listener. When the task finishes, only its status is logged; the result object is ignored and
 * nothing is retried or shown to the user.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;

/**
 * Credits the user for a share: tells the server which item was shared.
 */
public class ShareStatisticsUtil implements ITaskListener {
	private Context mContext;

	public ShareStatisticsUtil(Context context) {
		mContext = context;
	}

	public void addShareCredit(long msgId) {
		TaskHelper.shareAddCredit(mContext, this, msgId);
	}

	@Override
	public void onTaskFinish(int status, int taskId, Object result) {
		LogUtil.i("addShareCredit " + status);
	}
}
