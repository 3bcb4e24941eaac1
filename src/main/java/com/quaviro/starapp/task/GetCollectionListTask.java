/*
 * Lets the caller choose the task id its listeners see, replacing the request's own url type that
 * BaseHttpTask set.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.httputils.HttpUtils_2;

/**
 * Tells its listeners the url type it is given.
 */
public class GetCollectionListTask extends BaseHttpTask
{
    public GetCollectionListTask(Context context, HttpUtils_2 httpInfo, int urlType)
    {
        super(context, httpInfo);
        mTaskId = urlType;
    }
}
