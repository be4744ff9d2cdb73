package com.bririvan.wonderfish.utils;

import android.text.TextUtils;

/**
 * Groups this device's feedback: the id is made on the first call and kept in preferences.
 */
public class FeedbackUtils {
    private static final String FEEDBACK_UUID_KEY = "feedback_uuid_key";

    public static String getFeedbackUUID() {
        String uuid = SpTools.getString(FEEDBACK_UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = Utils.getUUIDStr();
            SpTools.setString(FEEDBACK_UUID_KEY, uuid);
        }
        return uuid;
    }
}
