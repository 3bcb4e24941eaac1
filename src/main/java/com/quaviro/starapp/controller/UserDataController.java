/*
 * Singleton that holds the signed-in user's tokens and profile in memory. getYytToken fills its
 * field lazily from FileController. logOut clears every field and then calls FileController's
 * logOut, so the next getYytToken reads whatever FileController returns after that.
 */
package com.quaviro.starapp.controller;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.weibo.sdk.android.MyAccessToken;

/**
 * The signed-in user in memory: the server token (read back from FileController after a
 * restart), the user's profile and the Weibo token.
 */
public class UserDataController
{
    private static UserDataController mInstance;

    private YytAuthInfo mYytToken;
    private UserModel mUser;
    private MyAccessToken mWeiboToken;
    private String mWeiboUid;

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
            // A null read leaves the field null, so every call reads FileController again until a
            // token is found or set.
            mYytToken = FileController.getInstance().readYytToken();
        }
        return mYytToken;
    }

    public void setYytToken(YytAuthInfo token)
    {
        // Replaces only the in-memory token; this method doesn't pass it to FileController.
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
     * A purchase check: true only when the server has said the signed-in user is a VIP. No answer
     * that this app handles says so, so it stays false.
     */
    public boolean isVip()
    {
        return false;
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
        FileController.getInstance().logOut();
    }
}
