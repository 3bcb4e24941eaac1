/*
 * Small helpers over the app context held by StarAppMain: a network check through
 * ConnectivityManager and a literal string split.
 */
package com.quaviro.starapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.starapp.StarAppMain;

import java.util.regex.Pattern;

public class UtilsHelper
{
    public static Context getContext()
    {
        return StarAppMain.mContext;
    }

    /**
     * True while a network is connected.
     */
    public static boolean isNetValid()
    {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Splits str at sep; null for an empty string.
     */
    public static String[] strToArray(String str, String sep)
    {
        if (str == null || str.length() == 0)
        {
            return null;
        }
        // Pattern.quote makes sep literal, so "a.b" split at "." gives ["a", "b"] instead of
        // treating '.' as a regex wildcard.
        return str.split(Pattern.quote(sep));
    }
}
