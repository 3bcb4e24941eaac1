/*
 * Application base that stores its application context in a static field during onCreate.
 * showToast uses that field, so it needs onCreate to have run and a thread with a Looper.
 */
package com.quaviro.starapp;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * The library's Application base: keeps the application Context for the controllers.
 */
public class StarAppMain extends Application
{
    public static Context mContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static void showToast(String text)
    {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
