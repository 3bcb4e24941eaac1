/*
 * Screen that shows the login record held by ShareData, with a back button that closes it.
 */
package com.quaviro.fangarden.girls.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.contprovider.ShareData;
import com.quaviro.tools.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown after a game login: the outcome the game reads from ShareData, the user's nick name or
 * the failure message.
 */
public class GameAuthorizeActivity extends BaseActivity
{
	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_game_authorize);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		String text = new ShareData().query();
		try
		{
			// A record that parses as JSON shows its nickName, which is "" when that key is
			// missing. Text that isn't JSON is shown unchanged.
			text = new JSONObject(text).optString("nickName");
		}
		catch (JSONException e)
		{
			// the failure message
		}
		((TextView) findViewById(R.id.tv_game_authorize)).setText(text);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.iv_title_left)
		{
			finish();
		}
	}

	/**
	 * The screen starts no tasks, so there are no results to handle.
	 */
	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{

	}
}
