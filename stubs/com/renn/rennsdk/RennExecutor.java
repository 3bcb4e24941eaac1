package com.renn.rennsdk;

/**
 * Stand-in for the Renren SDK's request runner: how an asynchronous request ends.
 */
public class RennExecutor {
	public interface CallBack {
		void onSuccess(RennResponse response);

		void onFailed(String errorType, String errorMessage);
	}
}
