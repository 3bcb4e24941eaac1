/*
 * Sends a background picture with no crop, building the multipart body through
 * UploadFileTask.entity.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

/**
 * Uploads the personal page's background picture (url type 54) as the multipart part "file".
 */
public class UploadWallBgImageTask extends BaseHttpTask
{
    public UploadWallBgImageTask(Context context, String path)
    {
        super(context, new HttpUtils_2(2, 54, UploadFileTask.entity(path, null), null));
    }
}
