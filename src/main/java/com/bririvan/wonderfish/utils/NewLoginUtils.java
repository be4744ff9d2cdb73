/*
 * Runs QQ and WeChat sign-in and account binding through their SDKs, and keeps the resulting
 * session in SharedPreferences through SpTools. The goQQ methods start a QQ login; its listener
 * reads the access token from the JSON response and posts it to the server. The goWx methods first
 * install a static callback on WXEntryActivity and then send an auth request, and the code handed
 * back to that callback is posted instead. Login requests are signed through APIVerificationUtils,
 * and a successful login response stores tokens, expirations, the login flag and user info, which
 * the getters read and logout clears. Bind requests store nothing and only report to the caller's
 * BindCallBack.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.callback.WXLoginCallBack;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.LoginResultData;
import com.bririvan.wonderfish.http.entry.UserInfo;
import com.bririvan.wonderfish.utils.aes.AES;
import com.bririvan.wonderfish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; all state lives in SharedPreferences except the cached s_userInfo.
 */
public class NewLoginUtils {
    /**
     * In-memory copy of the stored user info, filled by setLoginUserInfo or lazily by
     * getLoginUserInfo, and cleared with the stored copy by logout.
     */
    private static UserInfo s_userInfo;

    /**
     * Returns the listener given to Tencent.login so the caller can route the activity result to
     * it. When the Tencent instance already has a valid session, no login starts, null is returned
     * and callBack is never called.
     */
    public static IUiListener goQQBind(Activity activity, BindCallBack callBack) {
        IUiListener iUiListener = null;
        Tencent.setIsPermissionGranted(true);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.bririvan.wonderfish.fileprovider");
        if (!mTencent.isSessionValid()) {
            iUiListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    String openidString;
                    try {
                        // The response is cast to JSONObject. If openid or access_token is
                        // missing, a JSONException is only printed, so callBack gets neither
                        // onSuccess nor onError.
                        openidString = ((JSONObject) response).getString("openid");
                        String accessToken = ((JSONObject) response).getString("access_token");
                        // The openid is only logged; the server receives just the access token.
                        Log.d("NewLoginUtils", "openidString = " + openidString);
                        sendQQBindRequest(activity, accessToken, callBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int i) {

                }
            };
            mTencent.login(activity, "all", iUiListener);
        }
        return iUiListener;
    }

    /**
     * Same flow as goQQBind, but the token goes to sendQQLoginRequest, which also stores the
     * session on success.
     */
    public static IUiListener goQQLogin(Activity activity, LoginCallBack callBack) {
        IUiListener iUiListener = null;
        Tencent.setIsPermissionGranted(true);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.bririvan.wonderfish.fileprovider");
        if (!mTencent.isSessionValid()) {
            iUiListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    String openidString;
                    try {
                        openidString = ((JSONObject) response).getString("openid");
                        String accessToken = ((JSONObject) response).getString("access_token");
                        Log.d("NewLoginUtils", "openidString = " + openidString);
                        sendQQLoginRequest(activity, accessToken, callBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onWarning(int i) {

                }
            };
            mTencent.login(activity, "all", iUiListener);
        }
        return iUiListener;
    }

    /**
     * Posts only the QQ access token to API.bind_qq. The response body is ignored, so any reply
     * reaching onResponse counts as success, while failures reach callBack.onError with the
     * HttpError status and message.
     */
    private static void sendQQBindRequest(Activity activity, String accessToken, BindCallBack callBack) {
        OkHttpUtils.post()
                .addParams("qq_access_token", accessToken)
                .url(API.bind_qq)
                .build()
                .execute(new ObjCallBack<Object>(activity, true, true) {

                    @Override
                    public void onError(HttpError error) {
                        if (callBack != null) {
                            callBack.onError(error.getStatus(), error.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(Object response, int status, String msg) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                });
    }

    /**
     * Unlike binding, login is signed: vc_code is computed from the random string, timestamp,
     * access token and device id, and all four inputs are sent as parameters next to it.
     */
    private static void sendQQLoginRequest(Activity activity, String accessToken, LoginCallBack callBack) {
        String random = APIVerificationUtils.getRandom();
        long time = APIVerificationUtils.getTimestamp();
        // setLoginUserInfo later passes the user name to DeviceIdUtils.setDeviceId, so the value
        // read here can differ between the first login and later ones.
        String device_uuid = DeviceIdUtils.getDeviceId();
        String vc_code = APIVerificationUtils.getVerificationCode(random, time, accessToken, device_uuid);

        OkHttpUtils.post()
                .addParams("qq_access_token", accessToken)
                .addParams("device_uuid", device_uuid)
                .addParams("random", random)
                .addParams("time", String.valueOf(time))
                .addParams("vc_code", vc_code)
                .url(API.login_by_qq)
                .build()
                .execute(new ObjCallBack<LoginResultData>(activity, true, true) {
                    // Login failures are not reported to callBack.
                    @Override
                    public void onError(HttpError error) {
                    }

                    @Override
                    public void onResponse(LoginResultData response, int status, String msg) {
                        // A null body leaves stored state untouched and callBack is not called.
                        if (response != null) {
                            // Tokens and expirations are written before the login flag and user
                            // info. setLoginUserInfo ignores null, so a response without user_info
                            // keeps whatever user was cached before.
                            setAccessToken(response.getAccess_token());
                            setRefreshToken(response.getRefresh_token());
                            setAccessTokenExpiration(response.getAccess_expiration());
                            setRefreshTokenExpiration(response.getRefresh_expiration());
                            setLogin(true);
                            setLoginUserInfo(response.getUser_info());

                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * WXEntryActivity.wXLoginCallBack is a single static slot. A later goWxBind or goWxLogin
     * replaces this callback, and the code from WeChat reaches whichever one was set last.
     */
    public static void goWxBind(Activity activity, BindCallBack callBack) {
        WXEntryActivity.wXLoginCallBack = new WXLoginCallBack() {
            @Override
            public void handleWXLoginIntent(String code) {
                // A null or empty code is reported as error -1 without contacting the server.
                if (TextUtils.isEmpty(code)) {
                    if (callBack != null) {
                        callBack.onError(-1, "微信授权失败！");
                    }
                    return;
                }
                sendWxBindRequest(activity, code, callBack);
            }
        };
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // Whether WeChat is installed and which API level it supports are only logged; sendReq
        // runs either way.
        Log.d("WeChat", "WeChat api.isWXAppInstalled():" + api.isWXAppInstalled());
        Log.d("WeChat", "WeChat api.getWXAppSupportAPI():" + api.getWXAppSupportAPI());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Each request gets a fresh UUID string as state; nothing in this class checks it
        // afterwards.
        req.state = Utils.getUUIDStr();
        api.sendReq(req);
    }

    /**
     * Same as goWxBind, except the code goes to sendWxLoginRequest.
     */
    public static void goWxLogin(Activity activity, LoginCallBack callBack) {
        WXEntryActivity.wXLoginCallBack = new WXLoginCallBack() {
            @Override
            public void handleWXLoginIntent(String code) {
                if (TextUtils.isEmpty(code)) {
                    if (callBack != null) {
                        callBack.onError(-1, "微信授权失败！");
                    }
                    return;
                }
                sendWxLoginRequest(activity, code, callBack);
            }
        };
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        Log.d("WeChat", "WeChat api.isWXAppInstalled():" + api.isWXAppInstalled());
        Log.d("WeChat", "WeChat api.getWXAppSupportAPI():" + api.getWXAppSupportAPI());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = Utils.getUUIDStr();
        api.sendReq(req);
    }

    /**
     * Posts the WeChat code to API.bind_wx, with the same success and error handling as
     * sendQQBindRequest.
     */
    private static void sendWxBindRequest(Activity activity, String code, BindCallBack callBack) {
        OkHttpUtils.post()
                .addParams("wx_code", code)
                .url(API.bind_wx)
                .build()
                .execute(new ObjCallBack<Object>(activity, true, true) {

                    @Override
                    public void onError(HttpError error) {
                        if (callBack != null) {
                            callBack.onError(error.getStatus(), error.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(Object response, int status, String msg) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                });
    }


    /**
     * Signed like the QQ login, with the WeChat code taking the place of the access token in
     * vc_code.
     */
    private static void sendWxLoginRequest(Activity activity, String code, LoginCallBack callBack) {
        String random = APIVerificationUtils.getRandom();
        long time = APIVerificationUtils.getTimestamp();
        String device_uuid = DeviceIdUtils.getDeviceId();
        String vc_code = APIVerificationUtils.getVerificationCode(random, time, code, device_uuid);

        OkHttpUtils.post()
                .addParams("wx_code", code)
                .addParams("device_uuid", device_uuid)
                .addParams("random", random)
                .addParams("time", String.valueOf(time))
                .addParams("vc_code", vc_code)
                .url(API.login_by_wx)
                .build()
                .execute(new ObjCallBack<LoginResultData>(activity, true, true) {
                    @Override
                    public void onError(HttpError error) {

                    }

                    @Override
                    public void onResponse(LoginResultData response, int status, String msg) {
                        // Applies the same state writes as the QQ login response.
                        if (response != null) {
                            setAccessToken(response.getAccess_token());
                            setRefreshToken(response.getRefresh_token());
                            setAccessTokenExpiration(response.getAccess_expiration());
                            setRefreshTokenExpiration(response.getRefresh_expiration());
                            setLogin(true);
                            setLoginUserInfo(response.getUser_info());

                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Null is ignored, leaving both the cache and the stored copy as they were. Otherwise it
     * updates the cache, writes the AES-encrypted JSON under u_User_info, then passes the user
     * name to DeviceIdUtils.setDeviceId.
     */
    public static void setLoginUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            s_userInfo = userInfo;
            SpTools.setString("u_User_info", AES.encrypt(JsonUtil.toJson(userInfo)));
            DeviceIdUtils.setDeviceId(userInfo.getUser_name());
        }
    }

    /**
     * Returns the cache when it is set. Otherwise it decrypts and parses u_User_info and caches
     * the result. An absent or empty stored value returns null, and so does any exception while
     * decrypting or parsing, which is swallowed.
     */
    public static UserInfo getLoginUserInfo() {
        if (s_userInfo != null) {
            return s_userInfo;
        }
        try {
            String s = SpTools.getString("u_User_info", "");
            if (!TextUtils.isEmpty(s)) {
                s_userInfo = JsonUtil.toObj(AES.decrypt(s), UserInfo.class);
                if (s_userInfo != null) {
                    return s_userInfo;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * These getters call getLoginUserInfo twice; the second call is served from s_userInfo. When
     * no user info can be loaded they return an empty string.
     */
    public static String getLoginUserName() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getUser_name();
        }
        return "";
    }

    public static String getLoginUserNickName() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getUser_nickname();
        }
        return "";
    }

    public static String getLoginUserHead() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getUser_head();
        }
        return "";
    }

    public static String getLoginUserDesc() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getUser_desc();
        }
        return "";
    }

    public static String getWx_openid() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getWx_openid();
        }
        return "";
    }

    public static String getQq_openid() {
        if (getLoginUserInfo() != null) {
            return getLoginUserInfo().getQq_openid();
        }
        return "";
    }


    /**
     * Set to true only by a successful login response, and to false by logout.
     */
    private static void setLogin(boolean hasLogin) {
        SpTools.setBoolean("u_is_login", hasLogin);
    }

    /**
     * Reads only the stored flag; tokens and their expirations play no part.
     */
    public static boolean isLogin() {
        return SpTools.getBoolean("u_is_login", false);
    }

    /**
     * Clears the stored tokens, expirations and user info, and s_userInfo; the device id is left as
     * it is.
     */
    public static void logout() {
        setLogin(false);
        setAccessToken("");
        setRefreshToken("");
        setAccessTokenExpiration(0);
        setRefreshTokenExpiration(0);
        // The entry is removed rather than blanked, so getLoginUserInfo finds no stored value. The
        // cache must also be cleared next, or it would keep returning the old user.
        SpTools.removeValue("u_User_info");
        s_userInfo = null;
    }

    public static void setAccessToken(String token) {
        SpTools.setString("u_access_token", token);
    }

    public static String getAccessToken() {
        return SpTools.getString("u_access_token", "");
    }

    public static void setRefreshToken(String refreshToken) {
        SpTools.setString("u_refresh_token", refreshToken);
    }

    public static String getRefreshToken() {
        return SpTools.getString("u_refresh_token", "");
    }

    /**
     * Expirations are stored exactly as the server sends them; logout writes 0.
     */
    public static void setAccessTokenExpiration(long expiration) {
        SpTools.setLong("u_access_expiration", expiration);
    }

    public static void setRefreshTokenExpiration(long expiration) {
        SpTools.setLong("u_refresh_expiration", expiration);
    }

    /**
     * Only starts EditUserInfoActivity; no result is awaited or read here.
     */
    public static void showLogin(Activity activity) {
        activity.startActivity(new Intent(activity, EditUserInfoActivity.class));
    }

    /**
     * 是否管理员登录账号
     */
    public static boolean isAdmin() {
        // Checks the login flag as well as the user name.
        return isLogin() && "admin_example".equals(getLoginUserName());
    }

    /**
     * onError gets the HttpError status and message, or -1 when WeChat returns no code.
     */
    public interface BindCallBack {

        void onSuccess();

        void onError(int errorNo, String errorStr);
    }

    /**
     * In this class onError is called only with -1 for an empty WeChat code; failed login requests
     * never reach it.
     */
    public interface LoginCallBack {

        void onSuccess();

        void onError(int errorNo, String errorStr);
    }

}
