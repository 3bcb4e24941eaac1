/*
 * Keeps BaseHttpTask's parse, so success hands listeners the answer's complete JSONObject without
 * conversion.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

public class GetApnsServerTask extends BaseHttpTask
{
    public GetApnsServerTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }
}
