/*
 * Adds nothing to BaseHttpTask: on success the parsed JSON object goes straight to listeners.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

public class GetPaySaleListTask extends BaseHttpTask
{
    public GetPaySaleListTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }
}
