/*
 * Shows a ranking list of people in a pull-to-load list. initialize creates a PersonListHelper and
 * gives it to a PersonAdapter, then requests the first page. A refresh listener either reloads or
 * fetches the next page, depending on which way the list was pulled. processTaskFinish redraws the
 * list on success or shows an error toast otherwise. In both cases it ends the loading and pull
 * indicators.
 */
package com.quaviro.fangarden.girls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.girls.R;
import com.quaviro.fangarden.girls.StarApp;
import com.quaviro.fangarden.girls.adapter.PersonAdapter;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.starapp.acthelper.PersonListHelper;
import com.quaviro.tools.utils.ViewUtils;

public class RankInfoActivity extends BaseActivity
{
	/**
	 * Pull-to-load wrapper; mListView is the inner list it scrolls.
	 */
	private PullToLoadListView mPullView;
	private ListView mListView;
	/**
	 * Passed to the adapter at construction, so loads the helper performs show up after
	 * notifyDataSetChanged.
	 */
	private PersonListHelper mHelper;
	private PersonAdapter mAdapter;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_title_left:
				finish();
				break;
		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity)
	{
		// The loading view is hidden and the pull animation ends whatever the result, so neither
		// stays on screen after a failure.
		ctrlLoadingView(false);
		// Zero means success; any other result passes entity to the error toast and leaves the
		// list unchanged.
		if (result == 0)
		{
			mAdapter.notifyDataSetChanged();
		}
		else
		{
			StarApp.getMyApplication().showErrorToast(entity);
		}
		mPullView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 14 triggers a redraw; other returning results rely on the base class
		// alone.
		if (requestCode == 14)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_rank_info);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.title_rank);

		mPullView = findViewById(R.id.lv_rank);
		// The adapter goes on the inner ListView, not on the pull wrapper.
		mListView = mPullView.getRefreshableView();
		mHelper = new PersonListHelper(mListener);
		mAdapter = new PersonAdapter(this, 13, mHelper);
		mListView.setAdapter(mAdapter);
		// The first load passes false, whereas a pull-down reload passes true.
		mHelper.loadRankList(this, false);
		mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pulled down from the top reloads; otherwise load the next page
				if (mPullView.getScrollY() < 0)
				{
					mHelper.loadRankList(RankInfoActivity.this, true);
				}
				else
				{
					// A scroll offset of zero or more, as when pulling up at the bottom of the
					// list, asks for the next page instead of a reload.
					mHelper.loadMoreRankList(RankInfoActivity.this);
				}
			}
		});
	}
}
