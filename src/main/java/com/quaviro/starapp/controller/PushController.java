/*
 * Singleton over the "push_set" preferences, with one boolean per notification switch under the
 * keys "all", "chat", "upgrade", "app", "group_msg" and "sound". Each getter reads its key with a
 * default of true, and each setter writes at once through set.
 */
package com.quaviro.starapp.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.starapp.StarAppMain;

/**
 * The push notification switches, kept in preferences; every switch is on until turned off.
 */
public class PushController
{
    private static final String PREF_NAME = "push_set";
    private static PushController mInstance;
    private SharedPreferences mSp;

    /**
     * Reads StarAppMain.mContext, so the first getInstance must come after the application's
     * onCreate.
     */
    private PushController()
    {
        mSp = StarAppMain.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PushController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PushController();
        }
        return mInstance;
    }

    private boolean get(String key)
    {
        return mSp.getBoolean(key, true);
    }

    private void set(String key, boolean on)
    {
        // commit writes synchronously, so the next getter sees the new value.
        mSp.edit().putBoolean(key, on).commit();
    }

    public boolean isAllOn()
    {
        return get("all");
    }

    public void setAllOn(boolean on)
    {
        set("all", on);
    }

    public boolean isChatOn()
    {
        return get("chat");
    }

    public void setChatOn(boolean on)
    {
        set("chat", on);
    }

    public boolean isUpgradeOn()
    {
        return get("upgrade");
    }

    public void setUpgrade(boolean on)
    {
        set("upgrade", on);
    }

    public boolean isAppOn()
    {
        return get("app");
    }

    public void setAppOn(boolean on)
    {
        set("app", on);
    }

    public boolean isGroupMsgOn()
    {
        return get("group_msg");
    }

    public void setGroupMsgOn(boolean on)
    {
        set("group_msg", on);
    }

    public boolean isSoundOn()
    {
        return get("sound");
    }

    public void setSoundOn(boolean on)
    {
        set("sound", on);
    }
}
