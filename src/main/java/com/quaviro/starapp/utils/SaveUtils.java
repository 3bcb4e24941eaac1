/*
 * Builds file paths under a directory on external storage, creating that directory on each call
 * through dir. Saved pictures are named by the time or by the MD5 of their URL. Themes are named
 * by the URL's last segment, and their directory is kept in mSaveThemeDir.
 */
package com.quaviro.starapp.utils;

import android.os.Environment;

import com.quaviro.tools.utils.StringUtils;

import java.io.File;

/**
 * Where pictures the user saves go: <external storage>/yinyuetai/starapp/save, and official
 * themes under .../theme.
 */
public class SaveUtils
{
    public static File mSaveThemeDir;

    private static File dir(String name)
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "yinyuetai/starapp/" + name);
        // The result of mkdirs is not checked; the File is returned either way, and an existing
        // directory is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file for a picture the app made itself.
     */
    public static String createSaveCPPath()
    {
        // The millisecond clock names the file, so two calls in the same millisecond give the same
        // path.
        return new File(dir("save"), "cp_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * The file a picture from url is saved to.
     */
    public static File createSavePath(String url)
    {
        if (url == null || url.length() == 0)
        {
            return null;
        }
        // The MD5 name maps one URL to the same file on every call.
        return new File(dir("save"), StringUtils.getMD5(url) + ".jpg");
    }

    /**
     * The file an official theme from url is saved to, named as the url's last segment.
     */
    public static File createSaveThemePath(String url)
    {
        // A url with no '/' returns null and leaves mSaveThemeDir as it was.
        if (url == null || url.lastIndexOf('/') == -1)
        {
            return null;
        }
        mSaveThemeDir = dir("theme");
        // For a url ending in "/themes/t1.zip" the file is t1.zip in the theme directory.
        return new File(mSaveThemeDir, url.substring(url.lastIndexOf('/') + 1));
    }
}
