package com.bririvan.wonderfish.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys ("yyyy-MM-dd", local time) for the merit rows and uploads, and time texts.
 */
public class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String getToday() {
        return getDayStr(0);
    }

    public static String getYesterday() {
        return getDayStr(-1);
    }

    public static String getBeforeYesterday() {
        return getDayStr(-2);
    }

    private static String getDayStr(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return getDateStr(calendar.getTimeInMillis(), DAY_PATTERN);
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern.
     */
    public static String getDateStr(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Epoch milliseconds of today 23:59:59.999, local time.
     */
    public static long getTodayEndTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}
