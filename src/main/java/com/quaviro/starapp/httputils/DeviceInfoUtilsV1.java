/*
 * Reports the device's current connection kind as a short string and derives a per-install key by
 * hashing the app id and the device id together; both methods are static and keep no state.
 */
package com.quaviro.starapp.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.StringUtils;

public class DeviceInfoUtilsV1
{
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_NONE = "none";

    /**
     * The connected network's type name: NETWORK_TYPE_WIFI, NETWORK_TYPE_NONE, or the mobile
     * network's subtype name (such as "LTE").
     */
    public static String getAs()
    {
        ConnectivityManager cm = (ConnectivityManager) UtilsHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a device with no active network both end in
        // NETWORK_TYPE_NONE below, as does a network that exists but is not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return NETWORK_TYPE_WIFI;
        }
        String name = info.getSubtypeName();
        // A mobile network with no subtype name reports "mobile".
        return name == null || name.length() == 0 ? "mobile" : name;
    }

    /**
     * The key this app on this device is known by: the MD5 of the app id and the device id.
     */
    public static String getUnikey()
    {
        return StringUtils.getMD5(DeviceInfoUtils.getAppId() + DeviceInfoUtils.getDeviceId());
    }
}
