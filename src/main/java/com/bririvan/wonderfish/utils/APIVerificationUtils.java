package com.bririvan.wonderfish.utils;

/**
 * Signs requests: vc_code = md5(random + time + fields... + SECRET), time in seconds. The server
 * checks it the same way.
 */
public class APIVerificationUtils {
    private static final String SECRET = "wonderfish_api_vc_secret";

    public static String getRandom() {
        return Utils.getUUIDStr();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getVerificationCode(String random, long time, String... fields) {
        StringBuilder builder = new StringBuilder();
        builder.append(random).append(time);
        for (String field : fields) {
            builder.append(field);
        }
        builder.append(SECRET);
        return MD5Utils.md5(builder.toString());
    }
}
