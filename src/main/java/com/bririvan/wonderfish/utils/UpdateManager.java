/*
 * Asks a server for the latest app version and, in automatic checks, shows UpgradeDialog when the
 * reported version code is above 15. autoUpdate throttles itself with a timestamp kept in SpTools,
 * then calls checkUpgrade. Every path calls DialogCallBack.onFinish when a callback is given: a
 * throttled check, a failed request, no newer version, or dismissal of the dialog.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.dialog.UpgradeDialog;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.AppVersionInfo;

public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private static final String AUTO_UPDATE_TIME_SAVE = "auto_update_time_save";

    /**
     * Minimum gap in milliseconds between automatic checks: 10000 ms, that is 10 seconds, measured
     * with System.currentTimeMillis.
     */
    private static final long AUTO_UPDATE_INTERVAL = 10000;

    public static void autoUpdate(final BaseActivity activity, final DialogCallBack callBack){

        long autoUpdateTimeSave = SpTools.getLong(AUTO_UPDATE_TIME_SAVE,0);

        long now = System.currentTimeMillis();
        // Example: saved 1000 and now 9000 gives a gap of 8000, which is below 10000, so the check
        // is skipped but onFinish still runs and the caller can go on.
        if (now - autoUpdateTimeSave < AUTO_UPDATE_INTERVAL){
            if (callBack != null){
                callBack.onFinish();
            }
            return;
        }

        // The timestamp is saved before the request, so a failed check still delays the next
        // automatic one.
        SpTools.setLong(AUTO_UPDATE_TIME_SAVE,now);

        checkUpgrade(activity, false, false, new UpgradeCallBack() {
            @Override
            public void onResult(AppVersionInfo appVersionInfo) {
                if(appVersionInfo != null){

                    // Only a version code greater than 15 opens the dialog; any other value ends
                    // the flow at once.
                    if (appVersionInfo.getVersion_code() > 15){//有更新
                        UpgradeDialog upgradeDialog = new UpgradeDialog(activity,appVersionInfo);
                        // onFinish is held back until the user dismisses the dialog, so the caller
                        // continues only after the dialog closes.
                        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (callBack != null){
                                    callBack.onFinish();
                                }
                            }
                        });
                        upgradeDialog.show();
                    }else {
                        if (callBack != null){
                            callBack.onFinish();
                        }
                    }
                }else {
                    if (callBack != null){
                        callBack.onFinish();
                    }
                }

            }
        });
    }



    /**
     * Issues a GET to API.latest_version and passes showErrorMsg and showWaitingDialog on to
     * ObjCallBack. A response hands its parsed data to the callback, and an error hands over null,
     * so null means the version is unknown.
     */
    public static void checkUpgrade(final Activity activity, boolean showErrorMsg, boolean showWaitingDialog, final UpgradeCallBack callBack){

        OkHttpUtils.get()
                .url(API.latest_version)
                .build()
                .execute(new ObjCallBack<AppVersionInfo>(activity,showErrorMsg,showWaitingDialog){

                    @Override
                    public void onResponse(AppVersionInfo data, int status, String msg) {
                        if (callBack != null){
                            callBack.onResult(data);
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (callBack != null){
                            callBack.onResult(null);
                        }
                    }
                });
    }

    public interface DialogCallBack{
        void onFinish();
    }

    public interface UpgradeCallBack{
        void onResult(AppVersionInfo appVersionInfo);
    }
}
