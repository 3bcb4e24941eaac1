/*
 * Passes its context and request info straight to BaseHttpTask and overrides nothing.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

public class SuggestionsListTask extends BaseHttpTask
{
    public SuggestionsListTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }
}
