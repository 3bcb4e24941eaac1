/*
 * Holds the server token, user id and login flags in public fields; UserDataController keeps one
 * in memory.
 */
package com.quaviro.starapp.entity;

/**
 * The signed-in user's token for the app's server.
 */
public class YytAuthInfo
{
    public String yytToken;
    public long yytUid;
    public boolean isBindYyt;
    public boolean isLogin;
    public String logType;
}
