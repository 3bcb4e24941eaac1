/*
 * Pull-to-load frame whose held view is a plain ListView made with the frame's context;
 * getRefreshableView returns it.
 */
package com.quaviro.fangarden.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The pull-to-load frame around a ListView.
 */
public class PullToLoadListView extends PullToLoadBase<ListView>
{
	public PullToLoadListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context)
	{
		return new ListView(context);
	}
}
