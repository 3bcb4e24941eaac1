/*
 * The parsed update-check answer. It is Serializable so ViewMain can put it in the intent that
 * starts UpdateService. Missing keys become "", not null.
 */
package com.quaviro.starapp.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The server's answer to the update check: the newest version and where its APK is.
 */
public class UpdateInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String newVersion;
    private String newAppUrl;

    public void fromJson(JSONObject json)
    {
        newVersion = json.optString("new_version");
        newAppUrl = json.optString("new_app_url");
    }

    public String getNewVersion()
    {
        return newVersion;
    }

    public String getNewAppUrl()
    {
        return newAppUrl;
    }
}
