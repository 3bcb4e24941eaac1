/*
 * Keeps the rank list's users and loads them page by page through TaskHelper.downRankList. Every
 * outcome goes to the listener given at construction. The first page replaces the list and is
 * saved to DatabaseManager under the rank type. Later pages are appended, and each asks from an
 * offset equal to the number of users already held.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;

import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranked users for the rank screen: the first page (kept in the store for the next start) and
 * the pages loaded after it.
 */
public class PersonListHelper
{
    /** The rank list's type in the store (FileController's keys). */
    private static final int RANK_TYPE = 13;

    /** The credit ranking (url type 74, rank/credit). */
    private static final int URL_RANK_LIST = 74;

    private ITaskListener mListener;

    private ArrayList<UserModel> mUsers = new ArrayList<UserModel>();

    public PersonListHelper(ITaskListener listener)
    {
        mListener = listener;
    }

    public List<UserModel> getUsers()
    {
        return mUsers;
    }

    /**
     * Asks for the first page and replaces the list with it; the first load (reload false) shows
     * the list kept from last time until the answer comes.
     */
    public void loadRankList(Context context, boolean reload)
    {
        if (!reload)
        {
            ArrayList<UserModel> kept = DatabaseManager.getInstance().getUserList(RANK_TYPE);
            if (kept != null)
            {
                mUsers.addAll(kept);
                // The kept list is reported with status 0 and the ranking's task id, so the
                // listener handles it like a server answer.
                mListener.onTaskFinish(0, URL_RANK_LIST, kept);
            }
        }
        loadPage(context, 0);
    }

    /**
     * Asks for the page after the users shown and appends it.
     */
    public void loadMoreRankList(Context context)
    {
        loadPage(context, mUsers.size());
    }

    private void loadPage(Context context, final int offset)
    {
        TaskHelper.downRankList(context, new ITaskListener()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskFinish(int status, int taskId, Object result)
            {
                if (status == 0)
                {
                    List<UserModel> users = (List<UserModel>) result;
                    // Only a successful first page clears the list and overwrites the stored copy.
                    // A failure leaves the users as they were.
                    if (offset == 0)
                    {
                        mUsers.clear();
                        DatabaseManager.getInstance().insertUserList(users, RANK_TYPE);
                    }
                    mUsers.addAll(users);
                }
                // The listener is told after mUsers changes, so an adapter refreshed there already
                // sees the new rows. For example, with 20 users held, loadMoreRankList asks from
                // offset 20.
                mListener.onTaskFinish(status, taskId, result);
            }
        }, URL_RANK_LIST, offset);
    }
}
