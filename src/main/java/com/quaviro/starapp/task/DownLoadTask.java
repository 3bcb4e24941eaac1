/*
 * A DownloadFileTask that reports task id 56 instead of 55, so listeners can tell these fetches
 * apart.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.DownloadCache;

/**
 * Fetches a gif into the download cache, telling the listener (0, 56, url) or (1, 56, null).
 */
public class DownLoadTask extends DownloadFileTask
{
    public DownLoadTask(Context context, String url, DownloadCache cache)
    {
        super(url, cache, 56);
    }
}
