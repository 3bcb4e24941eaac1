package com.quaviro.fangarden;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.activity.PushSetActivity;
import com.quaviro.fangarden.girls.service.UpdateService;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The launcher screen: one entry per screen, and the list of the app's open screens. It checks
 * for an update when it starts.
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
		TaskHelper.checkUpdate(this, mListener);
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
		// The update check's answer: a newer version than the installed one is downloaded.
		if (0 == result && 4 == request && isNewer(((UpdateInfo) entity).getNewVersion()))
		{
			startService(new Intent(this, UpdateService.class).putExtra(UpdateService.UPDATE_INFO, (UpdateInfo) entity));
		}
	}

	/**
	 * Whether the dotted version is above the installed one, part by part ("1.10" is above "1.9").
	 */
	private boolean isNewer(String version)
	{
		if (Utils.isEmpty(version))
		{
			return false;
		}
		String[] news = version.split("\\.");
		String[] olds;
		try
		{
			olds = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
		for (int i = 0; i < Math.max(news.length, olds.length); i++)
		{
			int diff = (i < news.length ? Integer.parseInt(news[i]) : 0) - (i < olds.length ? Integer.parseInt(olds[i]) : 0);
			if (0 != diff)
			{
				return diff > 0;
			}
		}
		return false;
	}
}
