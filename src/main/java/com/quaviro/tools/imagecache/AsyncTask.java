/*
 * A small base for background work. execute wraps doInBackground in a FutureTask on a shared
 * cached pool, and the result is posted to a Handler on the main looper, where onPostExecute runs
 * unless cancel was called. cancel sets a volatile flag that is checked on the main thread and
 * also cancels the future.
 */
package com.quaviro.tools.imagecache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * A background task: doInBackground runs on an executor, onPostExecute gets its result on the
 * main looper unless the task was cancelled first.
 */
public abstract class AsyncTask<Params, Result> {
	/** What execute() runs on: a thread for each task that finds none free. */
	private static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * volatile, so the main-thread check sees a cancel made from any thread.
	 */
	private volatile boolean mCancelled;
	private FutureTask<Void> mFuture;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Result> execute(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	@SafeVarargs
	public final AsyncTask<Params, Result> executeOnExecutor(Executor exec, final Params... params) {
		// cancel needs execute to have run first, since mFuture is null until this assignment.
		mFuture = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread just before delivery, so a cancel that comes
						// after doInBackground finished but before this runs still stops
						// onPostExecute.
						if (!mCancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		}, null);
		exec.execute(mFuture);
		return this;
	}

	/**
	 * Stops the task: it no longer reaches onPostExecute, and a task still waiting never runs.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled = true;
		// FutureTask interrupts a running doInBackground only when mayInterruptIfRunning is true;
		// the flag above stops delivery either way.
		return mFuture.cancel(mayInterruptIfRunning);
	}
}
