/*
 * Screen with only a back button, which finishes it. It starts no tasks, so processTaskFinish does
 * nothing.
 */
package com.quaviro.fangarden.girls.activity;

import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The recharge screen the game opens.
 */
public class RechargeActivity extends BaseActivity
{
	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		// Only the title's left icon gets a listener; the rest of the screen comes from the
		// layout.
		setContentView(R.layout.act_recharge);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.iv_title_left)
		{
			finish();
		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{

	}
}
