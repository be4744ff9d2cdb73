/*
 * Turns each string HTTP reply into a status, message and data, and handles the session along the
 * way. onBefore records the request's URL, body, object and id, and may show a waiting dialog.
 * onAfter hides that dialog. onResponse parses the body into a Result. Status 0 goes to the
 * subclass's three-argument onResponse. When logged in, status 10004 refreshes the token and
 * replays the request into this same instance, and 10005 logs the user out. Every other failure,
 * and each transport error, ends in the abstract onError(HttpError).
 */
package com.bririvan.wonderfish.http.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bririvan.chen.okhttputils.callback.StringCallback;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.Result;
import com.bririvan.wonderfish.http.TokenUtils;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.NewLoginUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

import okio.Buffer;

/**
 * base callback
 */
public abstract class BaseCallBack extends StringCallback {

    private static final String TAG = "HttpRequlst";
    /**
     * Used to build the waiting dialog and the error toasts; the dialog is shown only when this is
     * an Activity.
     */
    private final Context context;
    /**
     * Controls toasts for transport errors and for unhandled non-zero statuses only; empty or
     * unparsable replies and the 10004/10005 paths never show a toast.
     */
    private final boolean showErrorMsg;
    private final boolean showWaitingDialog;
    private Dialog mWaitingDialog;
    /**
     * Both stay empty until onBefore runs, so replies that arrive without it log blank values.
     */
    private String request_url = "";
    private String request_body = "";

    /**
     * Both toasts and the waiting dialog are on by default.
     */
    public BaseCallBack(Context context) {
        this.context = context;
        this.showErrorMsg = true;
        this.showWaitingDialog = true;
    }

    public BaseCallBack(Context context, boolean showErrorMsg, boolean showWaitingDialog) {
        this.context = context;
        this.showErrorMsg = showErrorMsg;
        this.showWaitingDialog = showWaitingDialog;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);

        if (request != null) {
            request_url = request.url().toString();

            // Only requests with a body are copied into a buffer and read as UTF-8 for the logs; a
            // write failure leaves a placeholder text instead of the body.
            if (request.body() != null) {
                try {
                    Request copy = request.newBuilder().build();
                    Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    request_body = buffer.readUtf8();
                } catch (final IOException e) {
                    request_body = "did not work";
                }
            }
        }

        // Kept so onError and onResponse can log the headers, and so a token refresh can send the
        // same request again with the same id.
        mRequest = request;
        mRequest_id = id;
        if (context instanceof Activity && showWaitingDialog) {
            showWaitingDialog();
        }
    }

    /**
     * The dialog is built once for each callback and reused, and show is skipped while it is
     * already showing, so repeated calls never stack dialogs.
     */
    public Dialog showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = DialogUtil.createWaitingDialog(context);
        }
        if (mWaitingDialog.getContext() != null && !mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
        return mWaitingDialog;
    }

    public void dismissWaitingDialog() {
        // Any exception from dismiss is only logged, so a closed window cannot break onAfter.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            try {
                mWaitingDialog.dismiss();
            } catch (Exception e) {
                Log.w(TAG, "Dismiss dialog error", e);
            }
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        dismissWaitingDialog();
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        String headers = "";
        if (mRequest != null) {
            Headers hd = mRequest.headers();
            if (hd != null) {
                headers = hd.toString();
            }
        }
        Log.e(TAG, "http Exception  onError =================================== \n" +
                " url = " + request_url + "\n" +
                "headers+  " + headers + "\n" +
                " request_body = " + request_body + "\n" +
                " Exception= " + e.getMessage());


        // Transport failures have no server status, so -1 marks them, as it does the empty and
        // unparsable replies below.
        onError(new HttpError(-1, e.getMessage()));
        if (showErrorMsg) {
            toastError(e.getMessage());
        }
    }


    protected Request mRequest;
    protected int mRequest_id;

    //刷新token的次数, 超过4次后不再刷新
    int refresh_count = 0;

    @Override
    public void onResponse(String response, int id) {
        String headers = "";
        if (mRequest != null) {
            Headers hd = mRequest.headers();
            if (hd != null) {
                headers = hd.toString();
            }
        }
        Log.d(TAG, "http onResponse  =================================== \n" +
                "url = " + request_url + "\n" +
                "headers+  " + headers + "\n" +
                " request_body = " + request_body + "\n" +
                "response= " + response);

        // An empty or null body and a body that JsonUtil cannot map to Result both end in onError
        // with code -1 and no toast.
        if (TextUtils.isEmpty(response)) {
            onError(new HttpError(-1, "response == null"));
            return;
        }
        Result result = JsonUtil.toObj(response, Result.class);
        if (result == null) {
            onError(new HttpError(-1, "result == null"));
            return;
        }


        if (result.getStatus() == 0) {
            // The data part is serialised back to a JSON string, so the typed subclasses can
            // decode it into their own types.
            onResponse(JsonUtil.toJson(result.getData()), result.getStatus(), result.getMsg());
        } else {
            // 刷新token后重发请求
            if (NewLoginUtils.isLogin() && result.getStatus() == 10004) {
                // The counter lives in this instance and is never reset, and every replay comes
                // back here. So refresh_count values 0 through 3 allow four refreshes, and a fifth
                // 10004 goes to onError.
                if (refresh_count < 4) {
                    refresh_count++;
                    refreshToken();
                    return;
                }
                onError(new HttpError(result.getStatus(), result.getMsg()));
                return;
            }

            // 登录失效,退出登录
            if (NewLoginUtils.isLogin() && result.getStatus() == 10005) {
                NewLoginUtils.logout();
                onError(new HttpError(result.getStatus(), result.getMsg()));
                return;
            }


            // Only statuses not handled above reach this point: any non-zero value, and 10004 or
            // 10005 when nobody is logged in.
            if (showErrorMsg) {
                toastError(result.getMsg());
            }
            onError(new HttpError(result.getStatus(), result.getMsg()));
        }
    }

    /**
     * Runs in three steps: refresh the token, resend the stored request, and feed the reply back
     * through onResponse. A failed refresh logs the user out and reports 10005. A network failure
     * during refresh passes its status through to onError.
     */
    private void refreshToken() {
        TokenUtils.refreshToken(new TokenUtils.RefreshTokenCallBack() {
            @Override
            public void onSuccess() {
                TokenUtils.resendRequest(mRequest, mRequest_id, new TokenUtils.ResendRequestCallBack() {
                    @Override
                    public void onSuccess(String response, int id) {
                        // Feeding the replay back through the two-argument onResponse applies
                        // logging, parsing and status handling again, including another refresh if
                        // needed.
                        BaseCallBack.this.onResponse(response, id);
                    }

                    @Override
                    public void onError(int status, String msg) {
                        BaseCallBack.this.onError(new HttpError(status, msg));
                    }
                });
            }

            @Override
            public void onRefreshTokenFail() {
                Log.e(TAG, "刷新Token失败 去登录");
                NewLoginUtils.logout();
                BaseCallBack.this.onError(new HttpError(10005, "登录失效,请重新登录"));
            }

            @Override
            public void onNetError(int status, String msg) {
                BaseCallBack.this.onError(new HttpError(status, msg));
            }
        });
    }


    private void toastError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called only for status 0; data is the JSON text of the Result's data part.
     */
    public abstract void onResponse(String data, int status, String msg);

    /**
     * Receives -1 for transport and parse failures, or the server's status and message otherwise.
     */
    public abstract void onError(HttpError httpError);
}
