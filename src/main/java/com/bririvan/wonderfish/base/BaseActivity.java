/*
 * Gives every screen a common base: portrait-only orientation, an init hook run from onCreate,
 * analytics resume and pause reporting, toasts, pixel helpers and one reusable waiting dialog.
 * Runtime permissions go through RxPermissions. The requestWithMsgDialog methods check whether all
 * permissions are already granted; if not, they show a message dialog whose confirm button starts
 * the real request. A denied request either opens the app's settings page or calls reject. Install
 * permission follows its own chain: request stores a callback, onRequestPermissionsResult may send
 * the user to the unknown-sources settings screen, and onActivityResult runs the stored callback
 * once installs are allowed.
 */
package com.bririvan.wonderfish.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.functions.Consumer;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showWaitingDialog call and reused afterwards, so each activity has at
     * most one waiting dialog.
     */
    private Dialog mWaitingDialog;
    /**
     * Built lazily by whichever permission method runs first, then shared by all of them.
     */
    private RxPermissions rxPermissions;

    /**
     * These two request codes tell the install-permission result apart from the return from the
     * unknown-sources settings screen. A subclass using these same callbacks needs codes that
     * differ from them.
     */
    private static final int INSTALL_APK_REQUESTCODE = 1112;
    private static final int GET_UNKNOWN_APP_SOURCES = 1113;
    /**
     * Holds only the latest callback passed to request(InstallApkPermissionCallBack). A second
     * call before the first completes replaces it, so only the newer caller is notified.
     */
    private InstallApkPermissionCallBack installApkPermissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Subclasses put their setup here. It runs after super.onCreate and after the orientation
        // has been locked to portrait.
        init(savedInstanceState);
    }

    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below; together they mark the span this activity spends in
        // the foreground for the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void toastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        // dismissWaitingDialog skips a finishing activity, so its dialog window goes here.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        super.onDestroy();
    }

    public int dip2px(float dipValue) {
        // Uses the application's display density. Adding 0.5 before the int cast rounds to the
        // nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        final float scale = App.app.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Returns the width of the default display in pixels, looked up through WindowManager on
        // each call.
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getHeight();
    }

    public Dialog showWaitingDialog() {
        // The dialog is built once and kept; later calls only show it again.
        if (mWaitingDialog == null)
            mWaitingDialog = DialogUtil
                    .createWaitingDialog(this);
        // The dialog is not shown while the activity is finishing or when it is already visible.
        // It is still returned, so callers always get the same instance.
        if (mWaitingDialog.getContext() != null && !mWaitingDialog.isShowing() && !isFinishing()) {
            mWaitingDialog.show();
        }

        return mWaitingDialog;
    }

    public void dismissWaitingDialog() {
        // Safe to call when no dialog was ever created or it is already hidden. A failing dismiss
        // is logged instead of thrown.
        if (mWaitingDialog != null && mWaitingDialog.isShowing() && !isFinishing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception e) {
                Log.w("BASE ACTIVITY", "Dismiss dialog error", e);
            }
        }
    }

    /**
     * 获取颜色
     */
    public int getCompatColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * 图片权限，适配android 13， 拿到权限后进行回调。
     */
    public void requestImageWithMsgDialog(String text, PermissionCallBack callBack) {
        // Below Android 13 (TIRAMISU) the storage permissions are requested; from Android 13 on,
        // the media permissions are. Both lists go through the same dialog-then-request flow.
        String[] permissions_storage = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        String[] permissions_media = new String[]{
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
        };

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requestWithMsgDialog(text, callBack, permissions_storage);
        } else {
            requestWithMsgDialog(text, callBack, permissions_media);
        }
    }

    /**
     * 安装apk请求安装权限
     */
    public void request(InstallApkPermissionCallBack callBack) {
        // The callback is stored before any branch so that onRequestPermissionsResult and
        // onActivityResult can reach it later.
        installApkPermissionCallBack = callBack;
        // Below Android 8.0 (O) no install permission is checked, and the callback runs at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (installApkPermissionCallBack != null) {
                    installApkPermissionCallBack.gotPermissions();
                }
            } else {
                // The result comes back in onRequestPermissionsResult under
                // INSTALL_APK_REQUESTCODE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_APK_REQUESTCODE);
            }
        } else {
            if (installApkPermissionCallBack != null) {
                installApkPermissionCallBack.gotPermissions();
            }
        }
    }

    /**
     * 权限
     */
    public boolean isGrantedPermission(String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // A null or empty array counts as granted, because the loop never runs and true is
        // returned. One missing permission is enough to return false.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!rxPermissions.isGranted(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 先显示提示框，再申请权限
     */
    public void requestWithMsgDialog(String text, PermissionCallBack callBack, String... permissions) {
        // If everything is already granted, the callback runs at once with no dialog. Here
        // callBack is dereferenced directly, so it must not be null; request, by contrast, skips a
        // null callback.
        if (isGrantedPermission(permissions)) {
            callBack.gotPermissions();
            return;
        }
        // The cancel button has no listener, so cancelling drops the request and the callback is
        // not called.
        DialogUtil.showMsgDialog(this,
                text
                , "取消", null
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request(callBack, permissions);
                    }
                });
    }


    /**
     * 请求权限
     */
    protected void request(PermissionCallBack callBack, String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // RxPermissions emits one Boolean for the whole set, true only when every permission was
        // granted.
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        if (granted) {
                            if (callBack != null) {
                                callBack.gotPermissions();
                            }
                        } else {
                            // On any denial the user gets a toast and is sent to this app's
                            // details page in system settings. The callback is not called.
                            toastLong("应用缺少必要的权限！请点击\"权限管理\"，打开所需要的权限。");
                            Intent appInfoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appInfoIntent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(appInfoIntent);
                        }
                    }
                });
    }

    /**
     * 请求权限的回调，拒绝再次询问设定包含拒绝回调，点击之后有弹框时使用
     */
    public void requestWithMsgDialog2(String text, PermissionCallBack2 callBack2, String... permissions) {
        // Same flow as requestWithMsgDialog, except that a denial is reported through reject
        // instead of opening the settings page.
        if (isGrantedPermission(permissions)) {
            callBack2.gotPermissions();
            return;
        }
        DialogUtil.showMsgDialog(this,
                text
                , "取消", null
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request2(callBack2, permissions);
                    }
                });
    }

    /**
     * 请求权限，拒绝时回调reject
     */
    public void request2(PermissionCallBack2 callBack2, String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Throwable {
                        // A null callback is tolerated here; both grant and denial are then
                        // ignored.
                        if (granted) {
                            if (callBack2 != null) {
                                callBack2.gotPermissions();
                            }
                        } else {
                            if (callBack2 != null) {
                                callBack2.reject();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_APK_REQUESTCODE) {
            // grantResults can be empty when the permission request is interrupted, hence the
            // length check before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (installApkPermissionCallBack != null) {
                    installApkPermissionCallBack.gotPermissions();
                }
            } else {
                // When the permission is refused, the user is sent to the system screen that
                // allows installs from this app. The outcome then arrives in onActivityResult
                // under GET_UNKNOWN_APP_SOURCES.
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:" + getPackageName()))
                        , GET_UNKNOWN_APP_SOURCES);
            }
        } else if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (installApkPermissionCallBack != null) {
                    installApkPermissionCallBack.gotPermissions();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the callback on a return from that screen, whatever resultCode is, once the user
        // allowed installs.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (installApkPermissionCallBack != null && getPackageManager().canRequestPackageInstalls()) {
                installApkPermissionCallBack.gotPermissions();
            }
        }
    }


    /**
     * Called after a full grant; this interface has no way to report a denial.
     */
    public interface PermissionCallBack {
        void gotPermissions();
    }

    /**
     * gotPermissions runs after a full grant, and reject runs after any denial in request2.
     */
    public interface PermissionCallBack2 {
        void gotPermissions();

        void reject();
    }

    public interface InstallApkPermissionCallBack {
        void gotPermissions();
    }


}
