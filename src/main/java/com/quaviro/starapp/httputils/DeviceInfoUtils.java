/*
 * Static helpers that give the device id, the push token derived from it and the app id, all read
 * through UtilsHelper's context.
 */
package com.quaviro.starapp.httputils;

import android.provider.Settings;

import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.StringUtils;

/**
 * This device and app as the server knows them.
 */
public class DeviceInfoUtils
{
    /**
     * The device's Android id, "" when it has none.
     */
    public static String getDeviceId()
    {
        String id = Settings.Secure.getString(UtilsHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A device without an Android id gets "", so getXmppDeviceToken gives every such device
        // the same token.
        return null == id ? "" : id;
    }

    /**
     * The token this device's push (XMPP) connection is known by: the MD5 of the device id.
     */
    public static String getXmppDeviceToken()
    {
        return StringUtils.getMD5(getDeviceId());
    }

    /**
     * The app's id: its package name.
     */
    public static String getAppId()
    {
        return UtilsHelper.getContext().getPackageName();
    }
}
