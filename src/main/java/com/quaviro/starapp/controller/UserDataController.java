package com.quaviro.starapp.controller;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.weibo.sdk.android.MyAccessToken;

/**
 * The signed-in user in memory: the server token (read back from FileController after a
 * restart), the user's profile, the Weibo token, and whether the server has said this user is a
 * VIP.
 */
public class UserDataController
{
    private static UserDataController mInstance;

    private YytAuthInfo mYytToken;
    private UserModel mUser;
    private MyAccessToken mWeiboToken;
    private String mWeiboUid;
    /** The uid the server last reported as a VIP, 0 for none. */
    private long mVipUid;

    private UserDataController()
    {
    }

    public static synchronized UserDataController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new UserDataController();
        }
        return mInstance;
    }

    /**
     * The signed-in user's token, null while logged out.
     */
    public YytAuthInfo getYytToken()
    {
        if (mYytToken == null)
        {
            mYytToken = FileController.getInstance().readYytToken();
        }
        return mYytToken;
    }

    public void setYytToken(YytAuthInfo token)
    {
        mYytToken = token;
    }

    public void addUser(UserModel user)
    {
        mUser = user;
    }

    public void setWeiboToken(MyAccessToken token, String uid)
    {
        mWeiboToken = token;
        mWeiboUid = uid;
    }

    /**
     * Records the server's answer on whether uid is a VIP; only the server's member answer calls
     * this.
     */
    public void setVip(long uid, boolean vip)
    {
        mVipUid = vip ? uid : 0;
    }

    /**
     * True only when the server said the signed-in user is a VIP.
     */
    public boolean isVip()
    {
        YytAuthInfo token = getYytToken();
        return mVipUid != 0 && token != null && token.yytUid == mVipUid;
    }

    /**
     * Forgets the user here and in the stored preferences.
     */
    public void logOut()
    {
        mYytToken = null;
        mUser = null;
        mWeiboToken = null;
        mWeiboUid = null;
        mVipUid = 0;
        FileController.getInstance().logOut();
    }
}
