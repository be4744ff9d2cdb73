/*
 * Update prompt that shows a version's name, date and release notes from an AppVersionInfo, with
 * buttons to cancel, open the app store page for this package, or open the download link in a
 * browser. The constructor builds the view, then fills it only when upgradeInfo is non-null,
 * hiding cancel when a forced upgrade is required. Back presses and outside touches never close
 * it. downloadApk and install form a separate path that saves the package file to the cache
 * directory behind a progress dialog, then asks the system installer to open it once
 * BaseActivity.request reports permission.
 */
package com.bririvan.wonderfish.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.chen.okhttputils.callback.FileCallBack;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.http.entry.AppVersionInfo;
import com.bririvan.wonderfish.utils.AppShopUtils;
import com.bririvan.wonderfish.utils.FileUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private TextView tv_version;
    private TextView tv_date;
    private TextView tv_msg;
    private TextView tv_upgrade_app;
    private TextView tv_upgrade_browser;
    private TextView tv_cancel;

    /**
     * Created per download in onBefore and dismissed in onAfter.
     */
    private FcProgressDialog progressDialog;
    private final BaseActivity context;
    private final AppVersionInfo upgradeInfo;

    public UpgradeDialog(BaseActivity context, AppVersionInfo upgradeInfo) {
        super(context, R.style.dialog_center_full);
        this.context = context;
        this.upgradeInfo = upgradeInfo;
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
        View view = View.inflate(context, R.layout.dialog_upgrade, null);

        tv_version = view.findViewById(R.id.tv_version);
        tv_date = view.findViewById(R.id.tv_date);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_upgrade_app = view.findViewById(R.id.tv_upgrade_app);
        tv_upgrade_browser = view.findViewById(R.id.tv_upgrade_browser);

        tv_cancel.setOnClickListener(this);
        tv_upgrade_app.setOnClickListener(this);
        tv_upgrade_browser.setOnClickListener(this);

        window.setContentView(view);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Consumes back events with repeat count 0, which a normal press produces, so back cannot
        // close the prompt.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    return true;
                }
                return false;
            }
        });

        if (upgradeInfo != null) {
            boolean needForceUpgrade = needForceUpgrade(upgradeInfo);
            if (needForceUpgrade) {
                setCanceledOnTouchOutside(false);
                // With cancel hidden and back consumed, nothing in this class dismisses the
                // prompt, since the upgrade buttons leave it open.
                this.tv_cancel.setVisibility(View.GONE);
            }
            tv_version.setText(String.format("版本：V%s", upgradeInfo.getVersion_name()));
            tv_date.setText(String.format("更新日期：%s", upgradeInfo.getCreate_time()));
            String versionMsg = upgradeInfo.getVersion_desc();

            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(versionMsg)) {
                // Release notes use "&&" as an item separator; "Fix crash&&New theme" becomes two
                // lines, each ending in a newline. Empty or null notes leave the text empty.
                String[] split = versionMsg.split("&&");
                for(int i = 0; i < split.length; i++) {
                    builder.append(split[i]).append("\n");
                }
            }

            tv_msg.setText(builder.toString());

        }
    }

    private boolean needForceUpgrade(AppVersionInfo upgradeInfo) {
        // True only when the force version code is greater than 15; a null info returns false.
        return upgradeInfo == null ? false : upgradeInfo.getForce_version_code() > 15;
    }




    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Ignores the argument, so touch-outside cancelling stays off, including for the call in
        // the force branch.
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.tv_upgrade_browser) {
            openBrowserToDownload();
        } else if (v.getId() == R.id.tv_upgrade_app) {
            // Passes this app's package name as a fixed string.
            AppShopUtils.goAppShop(this.context, "com.bririvan.wonderfish");
        }
    }

    public void openBrowserToDownload() {
        // Without version info there is no link, so nothing happens.
        if (upgradeInfo == null) return;
        Uri uri = Uri.parse(upgradeInfo.getDownload_link());
        // The system picks a handler for the link, usually a browser.
        Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getApkCachePath() {
        return FileUtils.getFileCachePath();
    }

    private void downloadApk() {
        if (upgradeInfo == null) return;

        // The directory is created when missing so FileCallBack has somewhere to write.
        final String APK_DOWNLOAD_PATH = getApkCachePath();
        String download_link = upgradeInfo.getDownload_link();
        File apkDir = new File(APK_DOWNLOAD_PATH);
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        // The name carries version name and code, so name 1.2.0 and code 16 give
        // wonderfish_v1.2.0_16.apk and each version gets its own file.
        final String file_name = String.format("wonderfish_v%s_%s.apk", upgradeInfo.getVersion_name(), String.valueOf(upgradeInfo.getVersion_code()));
        File apkFile = new File(APK_DOWNLOAD_PATH, file_name);
        // An existing file with that name counts as a finished download and is installed without
        // fetching again.
        if (apkFile.exists()) {
            install(apkFile.getAbsolutePath());
        } else {
            OkHttpUtils.get().url(download_link).build().execute(new FileCallBack(APK_DOWNLOAD_PATH, file_name) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // A new progress dialog is built for each download, with close icon hidden,
                    // until onAfter dismisses it.
                    progressDialog = new FcProgressDialog(context);
                    progressDialog.setTitle("正在下载...");
                    progressDialog.setCloseable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    if (progressDialog != null) {
                        // Passes the fraction through to the dialog, whose setProgress(float)
                        // expects 0 to 1.
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    File apkFile = new File(APK_DOWNLOAD_PATH, file_name);
                    if (apkFile.exists()) {
                        // Removing a partial file matters because the existence check above would
                        // otherwise install it next time.
                        apkFile.delete();
                    }
                }

                @Override
                public void onResponse(File response, int id) {
                    if (response != null) {
                        // A null response file skips install.
                        install(response.getAbsolutePath());
                    }
                }
            });
        }
    }

    /**
     * 安装应用
     */
    private void install(final String apkPath) {
        // The install intent is built only once request reports permission through gotPermissions.
        context.request(new BaseActivity.InstallApkPermissionCallBack() {
            @Override
            public void gotPermissions() {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                Uri uri = FileProvider.getUriForFile(context, "com.bririvan.wonderfish.fileprovider", new File(apkPath));
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
                // setFlags replaces all flags, so the read grant has to be added after it, not
                // before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
                context.startActivity(intent);
            }
        });
    }
}
