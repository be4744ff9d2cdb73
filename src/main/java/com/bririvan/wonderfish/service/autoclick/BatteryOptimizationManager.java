package com.bririvan.wonderfish.service.autoclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Asks the user to exempt the app from battery optimisation, so the auto-click service keeps
 * running in the background.
 */
public class BatteryOptimizationManager {

    public static void requestIgnoreBatteryOptimizations(Activity activity, int requestCode) {
        String packageName = activity.getPackageName();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(packageName)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // No settings screen handles the request on this device.
        }
    }
}
