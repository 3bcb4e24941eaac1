/*
 * Common base for the app's screens that ties each one to ViewMain's list of open screens and
 * delivers task results on the main thread. onCreate registers the screen before calling the
 * subclass's initialize. onDestroy unregisters it and passes it to TaskHelper.cancelTask.
 */
package com.quaviro.fangarden.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quaviro.fangarden.ViewMain;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.task.ITaskListener;

/**
 * Base of the app's screens: registers each screen with ViewMain and hands task results to
 * processTaskFinish on the main thread.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressBar mLoadingView;

	/**
	 * Tasks may call back from any thread. Posting to the main looper makes processTaskFinish
	 * always run on the UI thread, in the order the answers were posted.
	 */
	protected ITaskListener mListener = new ITaskListener()
	{
		@Override
		public void onTaskFinish(final int status, final int taskId, final Object result)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					processTaskFinish(status, taskId, result);
				}
			});
		}
	};

	protected abstract void initialize(Bundle savedInstanceState);

	protected abstract void processTaskFinish(int result, int request, Object entity);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewMain.addActivity(this);
		initialize(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		ViewMain.removeActivity(this);
		TaskHelper.cancelTask(this);
		super.onDestroy();
	}

	/**
	 * Shows or hides a plain loading indicator over the screen.
	 */
	protected void ctrlLoadingView(boolean show)
	{
		// The indicator is built on the first show, so a hide before that does nothing. It is
		// added centered to the content frame, on top of the layout.
		if (mLoadingView == null)
		{
			if (!show)
			{
				return;
			}
			mLoadingView = new ProgressBar(this);
			((ViewGroup) findViewById(android.R.id.content)).addView(mLoadingView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
