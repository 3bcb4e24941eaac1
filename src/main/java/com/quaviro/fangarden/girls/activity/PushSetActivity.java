/*
 * Runs a push-settings screen with one master switch and five individual switches: chat, upgrade,
 * app, group message and sound. Each switch mirrors a flag held by the PushController singleton,
 * and the screen keeps no on/off state of its own. A click flips the matching flag in the
 * controller, then calls updateBtnState. That method repaints every button from the controller and
 * reconciles the master flag with the five individual flags. The master button first writes its
 * inverse to all five flags, then flips itself.
 */
package com.quaviro.fangarden.girls.activity;

import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.tools.utils.ViewUtils;

public class PushSetActivity extends BaseActivity
{
	/**
	 * Master switch; its background is repainted from isAllOn, which updateBtnState may change
	 * after the first repaint.
	 */
	private View mAllBtn;
	private View mChatBtn;
	private View mUpdateBtn;
	private View mAppBtn;
	private View mMsgBtn;
	private View mSoundBtn;

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		// The layout must be set before any findViewById call here or in initView, otherwise those
		// lookups find no views.
		setContentView(R.layout.act_push_set);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_set_common);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		initView();
	}

	/**
	 * Binds the six switches and routes their clicks to onClick, then paints them once so the
	 * screen matches the controller when it opens.
	 */
	private void initView()
	{
		mAllBtn = findViewById(R.id.push_set_all_btn);
		mChatBtn = findViewById(R.id.push_set_chat_btn);
		mUpdateBtn = findViewById(R.id.push_set_upgrade_btn);
		mAppBtn = findViewById(R.id.push_set_app_btn);
		mMsgBtn = findViewById(R.id.push_set_msg_btn);
		mSoundBtn = findViewById(R.id.push_set_sound_btn);

		mUpdateBtn.setOnClickListener(this);
		mAllBtn.setOnClickListener(this);
		mChatBtn.setOnClickListener(this);
		mAppBtn.setOnClickListener(this);
		mMsgBtn.setOnClickListener(this);
		mSoundBtn.setOnClickListener(this);
		updateBtnState();
	}

	/**
	 * Repaints each button from its controller flag, then enforces the rule that the master is on
	 * exactly when at least one individual flag is on, writing any correction back to the
	 * controller.
	 */
	private void updateBtnState()
	{
		if (PushController.getInstance().isAllOn())
		{
			mAllBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mAllBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isChatOn())
		{
			mChatBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mChatBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isUpgradeOn())
		{
			mUpdateBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mUpdateBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isAppOn())
		{
			mAppBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mAppBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isGroupMsgOn())
		{
			mMsgBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mMsgBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}
		if (PushController.getInstance().isSoundOn())
		{
			mSoundBtn.setBackgroundResource(R.drawable.push_set_on_btn);
		}
		else
		{
			mSoundBtn.setBackgroundResource(R.drawable.push_set_off_btn);
		}

		// Keep the master switch in sync with the individual switches
		if (PushController.getInstance().isAllOn())
		{
			// With the master on and at least one individual flag still on, nothing changes.
			if (PushController.getInstance().isChatOn() || PushController.getInstance().isUpgradeOn() || PushController.getInstance().isAppOn() || PushController.getInstance().isGroupMsgOn() || PushController.getInstance().isSoundOn())
			{
				// 关闭那个不管
			}
			else
			{
				// Reached when the last individual switch is turned off, e.g. sound was the only
				// one on and the user taps it: the master is repainted and stored as off.
				mAllBtn.setBackgroundResource(R.drawable.push_set_off_btn);
				PushController.getInstance().setAllOn(false);
			}
		}
		else
		{
			if (PushController.getInstance().isChatOn() || PushController.getInstance().isUpgradeOn() || PushController.getInstance().isAppOn() || PushController.getInstance().isGroupMsgOn() || PushController.getInstance().isSoundOn())
			{
				// Reached when any individual switch is turned on while the master is off, e.g.
				// tapping chat with everything off: the master becomes on as well.
				mAllBtn.setBackgroundResource(R.drawable.push_set_on_btn);
				PushController.getInstance().setAllOn(true);
			}
			else
			{
				// 关闭那个不管
			}
		}
	}

	private void setAllBtnEnable(boolean enable)
	{
		mChatBtn.setEnabled(enable);
		mUpdateBtn.setEnabled(enable);
		mAppBtn.setEnabled(enable);
		mMsgBtn.setEnabled(enable);
		mSoundBtn.setEnabled(enable);
	}

	/**
	 * Writes the same value to all five individual flags only; callers must update the master flag
	 * and repaint themselves.
	 */
	private void setAllBtnUse(boolean isUse)
	{
		PushController.getInstance().setChatOn(isUse);
		PushController.getInstance().setAppOn(isUse);
		PushController.getInstance().setGroupMsgOn(isUse);
		PushController.getInstance().setUpgrade(isUse);
		PushController.getInstance().setSoundOn(isUse);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_title_left:
				finish();
				break;
			// Master on: all five go off, the master flips to off, and updateBtnState leaves both
			// as they are. Master off: all five go on and the master flips to on.
			case R.id.push_set_all_btn:
				if (PushController.getInstance().isAllOn())
				{
					setAllBtnUse(false);
					PushController.getInstance().setAllOn(!PushController.getInstance().isAllOn());
				}
				else
				{
					setAllBtnUse(true);
					PushController.getInstance().setAllOn(!PushController.getInstance().isAllOn());
				}
				updateBtnState();
				break;
			// Each individual click flips one flag; the following updateBtnState may then turn the
			// master on or off.
			case R.id.push_set_chat_btn:
				PushController.getInstance().setChatOn(!PushController.getInstance().isChatOn());
				updateBtnState();
				break;
			case R.id.push_set_app_btn:
				PushController.getInstance().setAppOn(!PushController.getInstance().isAppOn());
				updateBtnState();
				break;
			case R.id.push_set_msg_btn:
				PushController.getInstance().setGroupMsgOn(!PushController.getInstance().isGroupMsgOn());
				updateBtnState();
				break;
			case R.id.push_set_sound_btn:
				PushController.getInstance().setSoundOn(!PushController.getInstance().isSoundOn());
				updateBtnState();
				break;
			case R.id.push_set_upgrade_btn:
				PushController.getInstance().setUpgrade(!PushController.getInstance().isUpgradeOn());
				updateBtnState();
				break;

			default:
				break;
		}
	}

	/**
	 * Nothing on this screen starts a task, so there is no result to handle.
	 */
	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{

	}
}
