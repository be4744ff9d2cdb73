package com.bririvan.wonderfish.utils;

import android.text.TextUtils;

/**
 * The user name of the temporary account: made once and kept in preferences. A login replaces it
 * with the account's user name.
 */
public class DeviceIdUtils {
    private static final String DEVICE_ID_KEY = "device_id_key";

    public static String getDeviceId() {
        String deviceId = SpTools.getString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getUUIDStr();
            setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        SpTools.setString(DEVICE_ID_KEY, deviceId);
    }
}
