/*
 * Static helpers for unit conversion, the soft keyboard, the install channel, display names,
 * compact number text, FileProvider URIs and the notification-permission check. The unit
 * converters and the channel lookup read the app-wide context App.app, so that must be set before
 * they run. formatNumber sends a long to one of three paths by size; the two large-number paths
 * divide with BigDecimal, choose a decimal count by magnitude, truncate, and strip trailing zeros.
 * isNotificationEnabled chooses between two reflection-based checks by SDK level.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.bririvan.wonderfish.App;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Utils {
    public static String getUUIDStr() {
        // Removing the dashes leaves the 32 hex digits of a random UUID.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static int sp2px(float spValue) {
        // applyDimension includes the user's font scale, and the int cast truncates rather than
        // rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, App.app.getResources().getDisplayMetrics());
    }

    public static int dip2px(float dpValue) {
        final float scale = App.app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = App.app.getResources().getDisplayMetrics().density;
        // Same rounding in reverse; for example, 100px at density 2.75 gives 36.36 + 0.5, which
        // truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 隐藏系统软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Only the focused view's window can carry the open keyboard; with no focus there is
        // nothing to hide.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //遍历软键盘
    public static void hideSoftKeyboard(Context context, View... views) {
        // Copies the varargs into a list so both overloads share one loop.
        List<View> viewList = new ArrayList<>();
        for (View view : views) {
            viewList.add(view);
        }
        hideSoftKeyboard(context, viewList);
    }

    //遍历软键盘
    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each view's own window token is used, so views in different windows are all covered.
        for (View v : views) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    public static void showSoftInputFromWindow(Activity act, EditText editText){
        // The view must be focusable in touch mode, or requestFocus has no effect on touch
        // devices.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The mode is set on the whole window, so the keyboard stays visible for this activity
        // after the call.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static String getUmengChannel() {
        // The channel is read from the installed package; if none is found, the fixed default
        // below is returned.
        String channel = WalleChannelReader.getChannel(App.app);
        if(TextUtils.isEmpty(channel)) {
            return "oppo";
        }
        return channel;
    }

    public static String showUserName(String user_name, String other) {
        // Null and "" both count as empty, so either one selects the fallback.
        if(!TextUtils.isEmpty(user_name)) {
            return user_name;
        } else {
            return other;
        }
    }

    /**
     * 格式化数字显示
     * 1. 小于1亿：显示完整数字，带千位分隔符
     * 2. 1亿-1万亿：以"亿"为单位，根据大小调整小数位数
     * 3. 1万亿以上：以"万亿"为单位，根据大小调整小数位数
     */
    public static String formatNumber(long number) {
        // Formats the magnitude and puts the sign back in front, so negative values take the same
        // size paths.
        if (number < 0) {
            return "-" + formatNumber(-number);
        }
        
        // 小于1亿 - 千位分隔
        if (number < 100_000_000L) {
            // Values below 1e8 are shown in full, for example 12345678 becomes "12,345,678".
            return formatWithCommas(number);
        }

        // 1亿 - 1万亿 (1e8 - 1e12) - 以"亿"为单位
        if (number < 1_000_000_000_000L) {
            return formatWithYiUnit(number);
        }

        // 1万亿以上 (>= 1e12) - 以"万亿"为单位
        return formatWithWanYiUnit(number);
    }

    private static String formatWithYiUnit(long number) {
        // Ten decimals with DOWN keep the quotient exact enough for the later truncation, for
        // example 123456789 gives 1.23456789.
        BigDecimal value = new BigDecimal(number)
                .divide(new BigDecimal("100000000"), 10, RoundingMode.DOWN);
        
        // For example, 1.23456789 is below 10, so it keeps 5 places and shows "1.23456亿", and
        // 250000000 shows "2.5亿" once its zeros are stripped.
        int decimalPlaces = calculateYiDecimalPlaces(value);
        return formatWithUnit(value, decimalPlaces, "亿");
    }

    private static String formatWithWanYiUnit(long number) {
        // Long.MAX_VALUE divided this way gives about 9223372.04, which gets 0 places and shows
        // "9223372万亿".
        BigDecimal value = new BigDecimal(number)
                .divide(new BigDecimal("1000000000000"), 10, RoundingMode.DOWN);
        
        int decimalPlaces = calculateWanyiDecimalPlaces(value);
        return formatWithUnit(value, decimalPlaces, "万亿");
    }

    // 计算"亿"为单位时的小数位数
    private static int calculateYiDecimalPlaces(BigDecimal value) {
        // Smaller values keep more decimals, so every size keeps about six significant digits.
        if (value.compareTo(BigDecimal.TEN) < 0) { // < 10亿
            return 5;
        } else if (value.compareTo(new BigDecimal("100")) < 0) { // 10-100亿
            return 4;
        } else if (value.compareTo(new BigDecimal("1000")) < 0) { // 100-1000亿
            return 3;
        } else if (value.compareTo(new BigDecimal("10000")) < 0) { // 1000-10000亿
            return 2;
        }
        return 0;
    }

    // 计算"万亿"为单位时的小数位数
    private static int calculateWanyiDecimalPlaces(BigDecimal value) {
        // For example, exactly 1e12 gives 1 here and 4 places, so "1.0000" shrinks to "1万亿".
        if (value.compareTo(BigDecimal.TEN) < 0) { // < 10万亿
            return 4;
        } else if (value.compareTo(new BigDecimal("100")) < 0) { // 10-100万亿
            return 3;
        } else if (value.compareTo(new BigDecimal("1000")) < 0) { // 100-1000万亿
            return 2;
        } else if (value.compareTo(new BigDecimal("10000")) < 0) { // 1000-10000万亿
            return 1;
        }
        return 0;
    }

    // 格式化数字并添加单位
    private static String formatWithUnit(BigDecimal value, int decimalPlaces, String unit) {
        // DOWN truncates, so the displayed value never exceeds the real one.
        BigDecimal scaled = value.setScale(decimalPlaces, RoundingMode.DOWN);
        String formatted = scaled.toPlainString();
        // 移除末尾的零
        formatted = removeTrailingZeros(formatted);
        return formatted + unit;
    }

    // 移除小数点后的末尾零
    private static String removeTrailingZeros(String number) {
        // The dot check keeps integers such as "100" from losing real zeros.
        if (number.contains(".")) {
            number = number.replaceAll("0*$", ""); // 移除末尾的零
            if (number.endsWith(".")) {
                // A value such as "3.00000" becomes "3.", and this drops the bare dot to give "3".
                number = number.substring(0, number.length() - 1);
            }
        }
        return number;
    }

    // 添加千位分隔符
    private static String formatWithCommas(long number) {
        // DecimalFormat takes its grouping character from the default locale, so the separator can
        // differ from a comma.
        return new DecimalFormat("#,###").format(number);
    }

    public static Uri getUriForFile(Context context, String path) {
        return getUriForFile(context, new File(path));
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider"; FileProvider throws if no
        // provider with that authority covers the file's path.
        return FileProvider.getUriForFile(context, "com.bririvan.wonderfish"+".fileprovider", file);
    }



    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat.from(context).areNotificationsEnabled();

        // Below O the AppOps route is used; from O onward the notification service is queried per
        // package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isEnableV19(context);
        }
        //Android 主版本号大于等于 O 时
        return isEnableV26(context);
    }

    private static boolean isEnableV26(Context context) {
        //Build.VERSION_CODES.O 以及更新的版本。
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        // The uid and package together identify this app to the service call below.
        int uid = appInfo.uid;

        try {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            // These are non-public methods reached through reflection. Any failure here falls
            // through to the public compat answer.
            Object sService = getServiceMethod.invoke(notificationManager);

            Method method = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage"
                    , String.class, Integer.TYPE);
            method.setAccessible(true);
            // The service answers for this app's own package and uid, which covers channel-level
            // blocking that the public check may miss.
            return (boolean) method.invoke(sService, pkg, uid);
        } catch (Exception e) {

        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    private static boolean isEnableV19(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        // Unlike the O+ path, any reflection failure here reports notifications as disabled.
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored and only the constant's
            // int is read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            return false;
        }
    }
}
