/*
 * Launch screen that applies the saved light, dark or system theme, then gates startup on the user
 * agreement. On first run a dialog asks for consent: agreeing initializes the app, stores
 * acceptance and jumps at once, while declining closes the screen. Later launches initialize
 * immediately and jump after a short delay. The jump opens MainActivity in a fresh task and
 * finishes this screen.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.dialog.YongHuXieYiDialog;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

public class WelcomeActivity extends BaseActivity {

    private static final long DELAY_TIME = 200;
    /**
     * Acceptance is stored under this key, so changing the key makes every user see the agreement
     * again.
     */
    private static final String IS_ACCEPT_XIEYI = "home_is_accept_xieyi5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any theme name other than the two shown falls back to following the system setting.
        if ("暗色主题".equals(SystemConfig.getThemeName())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if ("亮色主题".equals(SystemConfig.getThemeName())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        setContentView(R.layout.activity_welcome);
        showMianZeXieyi();
    }

    private void showMianZeXieyi() {
        // 同意过协议才能初始化
        if (!SpTools.getBoolean(IS_ACCEPT_XIEYI, false)) {
            YongHuXieYiDialog dialog = new YongHuXieYiDialog(this);
            dialog.setClickCallBack(new YongHuXieYiDialog.CallBack() {
                @Override
                public void onAgree() {
                    // App initialization runs only after consent, never before the dialog is
                    // answered.
                    App.initApp();
                    SpTools.setBoolean(IS_ACCEPT_XIEYI, true);
                    afterXieyiJump();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
            dialog.show();

        } else {
            App.initApp();
            afterXieyiJumpDelayed();
        }
    }

    private void afterXieyiJumpDelayed() {
        // The 200 ms delay applies only to returning users; a fresh agreement posts the jump
        // without delay.
        handler.postDelayed(jumpTask, DELAY_TIME);
    }

    private void afterXieyiJump() {
        handler.post(jumpTask);
    }

    private Handler handler = new Handler();
    private Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            // Clearing the task keeps this screen out of the back stack beneath MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending jumpTask so a destroyed screen cannot still start MainActivity.
        handler.removeCallbacksAndMessages(null); // 避免页面内存泄露
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the agreement cannot be bypassed by leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true; // 屏蔽返回键和home键
        }
        return super.onKeyDown(keyCode, event);
    }
}
