/*
 * ListView adapter that shows PersonListHelper's users as ranked rows. It keeps its own copy of
 * the helper's list. The copy is taken in the constructor and again in each notifyDataSetChanged,
 * so the rows change only when the list is told to redraw.
 */
package com.quaviro.fangarden.girls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.fangarden.girls.R;
import com.quaviro.starapp.acthelper.PersonListHelper;
import com.quaviro.starapp.database.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a user list (type 13: the rank list): position, nick name, credit.
 */
public class PersonAdapter extends BaseAdapter
{
	private Context mContext;
	private PersonListHelper mHelper;
	/**
	 * A copy, so the helper can change its own list while the ListView keeps a consistent count
	 * and set of items between notifications.
	 */
	private List<UserModel> mUsers;

	public PersonAdapter(Context context, int type, PersonListHelper helper)
	{
		mContext = context;
		mHelper = helper;
		mUsers = new ArrayList<UserModel>(helper.getUsers());
	}

	/**
	 * Takes the helper's users: the rows change only here, so the list hears of each change.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		mUsers = new ArrayList<UserModel>(mHelper.getUsers());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mUsers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A new row is inflated only when there is no recycled one. A recycled row has every
			// field set again for the new position, so the first row shows 1.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rank, parent, false);
		}
		UserModel user = mUsers.get(position);
		((TextView) convertView.findViewById(R.id.tv_rank_position)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_rank_nick)).setText(user.getNickName());
		((TextView) convertView.findViewById(R.id.tv_rank_credit)).setText(String.valueOf(user.getCredit()));
		return convertView;
	}
}
