package com.bririvan.wonderfish;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.greendao.dbupdate.UpgradeHelper;
import com.bririvan.wonderfish.greendao.gen.DaoMaster;
import com.bririvan.wonderfish.greendao.gen.DaoSession;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewMusicManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.VibrateUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * app, handler and the preferences work from onCreate on; initApp() starts the rest once the user
 * has accepted the agreement, and runs again on every start of WelcomeActivity.
 */
public class App extends Application {
    private static final String DB_NAME = "wonderfish.db";

    public static App app;
    public static Handler handler;
    private static DaoSession daoSession;
    private static boolean isInit;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        handler = new Handler(Looper.getMainLooper());
        // 友盟预初始化：不采集也不上报，同意协议后在initApp里正式初始化
        // appkey为null时友盟读取清单里的UMENG_APPKEY
        UMConfigure.preInit(this, null, Utils.getUmengChannel());
    }

    public static Context getContext() {
        return app;
    }

    /**
     * Opened through UpgradeHelper, so a schema upgrade keeps the rows. Called from the UI and from
     * worker threads.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            UpgradeHelper helper = new UpgradeHelper(app, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static int getScreenWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Plays the chosen pattern; the callers check SystemConfig.isVibrate() themselves.
     */
    public static void vibrator() {
        VibrateUtils.vibrator();
    }

    public static void initApp() {
        if (!isInit) {
            isInit = true;
            // Requests to the app's server carry the access token while logged in. It is read for
            // each request, so a later login, refresh or logout applies at once.
            OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (NewLoginUtils.isLogin() && request.url().toString().startsWith(API.HOST)) {
                        request = request.newBuilder().header("Authorization", String.
                                format("Bearer %s", NewLoginUtils.getAccessToken())).build();
                    }
                    return chain.proceed(request);
                }
            }).build());
            // 友盟正式初始化需要清单里的UMENG_APPKEY，没有时不初始化
            if (!TextUtils.isEmpty(UMUtils.getAppkeyByXML(app))) {
                UMConfigure.init(app, null, Utils.getUmengChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
            }
        }
        // 下载数据库里还没缓存的背景、木鱼和音乐
        NewBgManager.getInstance().initDownloadFiles();
        NewMuyuManager.getInstance().initDownloadFiles();
        NewMusicManager.getInstance().initDownloadFiles();
    }
}
