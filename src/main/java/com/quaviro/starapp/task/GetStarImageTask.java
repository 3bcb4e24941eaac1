/*
 * Adds nothing to BaseHttpTask: on success the parsed JSON object goes straight to listeners.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

public class GetStarImageTask extends BaseHttpTask
{
    public GetStarImageTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }
}
