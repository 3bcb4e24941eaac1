package com.quaviro.fangarden;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.activity.PushSetActivity;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The launcher screen: one entry per screen, and the list of the app's open screens.
 */
public class ViewMain extends BaseActivity
{
	private static ArrayList<Activity> mActivities = new ArrayList<Activity>();

	public static void addActivity(Activity activity)
	{
		mActivities.add(activity);
	}

	public static void removeActivity(Activity activity)
	{
		mActivities.remove(activity);
	}

	/**
	 * Finishes every open screen of the app.
	 */
	public static void exitActivities()
	{
		for (Activity activity : new ArrayList<Activity>(mActivities))
		{
			activity.finish();
		}
		mActivities.clear();
	}

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_main);
		ViewUtils.setClickListener(findViewById(R.id.main_push_set_btn), this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.main_push_set_btn:
				startActivity(new Intent(this, PushSetActivity.class));
				break;
		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{

	}
}
