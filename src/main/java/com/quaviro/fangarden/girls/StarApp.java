/*
 * Application class that keeps a static reference to itself and turns task failures into toasts.
 * super.onCreate runs first, so StarAppMain's context is set before anything else.
 * getMyApplication returns null before onCreate, and showErrorToast shows the network text for
 * anything that isn't an ErrorInfo, null included.
 */
package com.quaviro.fangarden.girls;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.entity.ErrorInfo;

/**
 * The app's Application, named in the manifest.
 */
public class StarApp extends StarAppMain
{
	private static StarApp mInstance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mInstance = this;
	}

	public static StarApp getMyApplication()
	{
		return mInstance;
	}

	/**
	 * Shows a task's failure: an ErrorInfo's message, or the network-failure text.
	 */
	public void showErrorToast(Object entity)
	{
		if (entity instanceof ErrorInfo)
		{
			showToast(((ErrorInfo) entity).display_message);
		}
		else
		{
			showToast(getString(R.string.net_failed));
		}
	}
}
