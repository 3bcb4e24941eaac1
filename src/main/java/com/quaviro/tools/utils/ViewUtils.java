/*
 * Wraps common view calls behind null checks, so callers can pass the result of a view lookup
 * directly even when the layout lacks that view. It also decodes a drawable resource into a
 * bitmap.
 */
package com.quaviro.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * View helpers that do nothing for a view the layout does not have.
 */
public class ViewUtils {
	public static void setBackgroud(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public static void setViewState(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setClickListener(View view, OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static Bitmap getBitmapByResId(Context context, int resId) {
		// Unlike the view helpers, this method has no null guard, so the context must not be null.
		// BitmapFactory returns null when the resource cannot be decoded as an image.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
