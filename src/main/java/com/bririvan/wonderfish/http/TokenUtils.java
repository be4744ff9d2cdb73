/*
 * Handles access-token renewal and request replay for the HTTP layer. refreshToken posts the
 * stored refresh token, saves the four returned token and expiration values through NewLoginUtils,
 * and reports one of three outcomes to a RefreshTokenCallBack. resendRequest replays an OkHttp
 * request on a new thread with an Authorization header built from whatever access token is stored
 * when that thread runs, then hands the result to App.handler. Calling it from refreshToken's
 * onSuccess therefore sends the token that was just saved.
 */
package com.bririvan.wonderfish.http;

import android.text.TextUtils;
import android.util.Log;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.chen.okhttputils.callback.StringCallback;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.http.result.RefreshTokenSuccessResult;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TokenUtils {
    public static final String TAG="HttpRequlst";
    /**
     * 刷新Token
     */
    public static void refreshToken(final RefreshTokenCallBack callBack) {
        final String refresh_token = NewLoginUtils.getRefreshToken();
        Log.d(TAG, "刷新Token refreshToken开始");
        // A missing or empty refresh token skips the network and calls onRefreshTokenFail at once
        // on the caller's thread.
        if (!TextUtils.isEmpty(refresh_token)) {
            OkHttpUtils.post().url(API.refresh_token).addParams("refresh_token", refresh_token).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (callBack != null) {
                                // Transport failures are reported with code -1 and the exception's
                                // message.
                                callBack.onNetError(-1, e.getMessage());
                            }
                            Log.d(TAG, "刷新Token onError e = " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            RefreshTokenSuccessResult refreshTokenResult = JsonUtil.toObj(response, RefreshTokenSuccessResult.class);
                            // Success needs a parsed result with status 0 and non-null data; any
                            // other reply, including a well-formed error status, goes to
                            // onRefreshTokenFail rather than onNetError.
                            if (refreshTokenResult != null && refreshTokenResult.getStatus() == 0 && refreshTokenResult.getData() != null) {
                                Log.d(TAG, "刷新Token 成功\nurl=" + API.refresh_token);
                                // All four values are stored before onSuccess runs, so the
                                // callback and any request replayed from it see the new tokens.
                                NewLoginUtils.setAccessToken(refreshTokenResult.getData().getAccess_token());
                                NewLoginUtils.setRefreshToken(refreshTokenResult.getData().getRefresh_token());
                                NewLoginUtils.setAccessTokenExpiration(refreshTokenResult.getData().getAccess_expiration());
                                NewLoginUtils.setRefreshTokenExpiration(refreshTokenResult.getData().getRefresh_expiration());
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                Log.e(TAG, "刷新Token 结果 失败\nurl=" + API.refresh_token + "\nres= " + response);

                                if (callBack != null) {
                                    callBack.onRefreshTokenFail();
                                }
                            }
                        }
                    });
        } else {
            //refresh_token为空，视为未登录
            Log.e(TAG, "刷新Token 结果 失败 未登录");
            if (callBack != null) {
                callBack.onRefreshTokenFail();
            }
        }
    }

    /**
     * onRefreshTokenFail covers both a missing refresh token and a rejected reply; onNetError
     * covers only a failed request.
     */
    public interface RefreshTokenCallBack {
        void onSuccess();

        void onRefreshTokenFail();

        void onNetError(int errorCode, String error);
    }

    /**
     * 使用当前access_token重新发送请求
     * originalRequest 原始请求
     * request_id 自定义的requestid
     * callBack 请求回调，在主线程回调
     */
    public static void resendRequest(final Request originalRequest, final int request_id,
                                     final ResendRequestCallBack callBack) {
        // execute() below blocks, so the call runs on its own thread rather than on the caller's.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String accessToken =NewLoginUtils.getAccessToken();
                    // header() replaces any Authorization header already on the original request;
                    // for example, a stored token abc gives the value Bearer abc.
                    Request request = originalRequest.newBuilder().header("Authorization", String.
                            format("Bearer %s", accessToken)).build();
                    Log.e(TAG,"resendRequest 添加 Authorization  access_token");
                    final Response rep = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
                    // Only HTTP 200 counts as success; any other code, such as 401 or 500, is
                    // passed to onError as errorCode.
                    if (rep != null && rep.code() == 200) {
                        //重新发送请求成功
                        final String res2 = rep.body().string();
                        Log.d(TAG, "刷新Token成功  重新发送目标请求   res2  =   " + res2);
                        App.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onSuccess(res2, request_id);
                                }
                            }
                        });
                    } else {
                        App.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    // Reads the status code from the response captured before
                                    // posting.
                                    callBack.onError(rep.code(), "网络连接失败");
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // An IOException from the call or from reading the body is reported as code
                    // -1.
                    e.printStackTrace();
                    App.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onError(-1, "网络连接失败");
                            }
                        }
                    });
                }
            }
        }.start();
    }

    public interface ResendRequestCallBack {
        /**
         * request_id is the value passed to resendRequest, returned unchanged so the caller can
         * tell replies apart.
         */
        void onSuccess(String response, int request_id);

        void onError(int errorCode, String error);
    }
}
