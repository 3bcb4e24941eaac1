/*
 * Builds an UpdateInfo by handing the whole update-check answer to UpdateInfo.fromJson, and
 * returns it as the task result.
 */
package com.quaviro.starapp.task;

import android.content.Context;

import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;

import org.json.JSONObject;

/**
 * Hands the update check's answer as an UpdateInfo.
 */
public class UpdateAppTask extends BaseHttpTask
{
    public UpdateAppTask(Context context, HttpUtils_2 httpInfo)
    {
        super(context, httpInfo);
    }

    @Override
    protected Object parse(JSONObject json)
    {
        UpdateInfo info = new UpdateInfo();
        info.fromJson(json);
        return info;
    }
}
