/*
 * Turns a string HTTP reply into a status, message and data, with no session handling. Like
 * BaseCallBack, it records the request in onBefore, may show a waiting dialog and hides it in
 * onAfter. The difference is that every parsed Result, with any status, goes straight to the
 * subclass's three-argument onResponse. So there is no token refresh, no logout and no toast for
 * non-zero statuses, and subclasses must check status themselves.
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
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;

import okio.Buffer;

/**
 * base callback
 */
public abstract class BaseNotHanderCallBack extends StringCallback {

    private static final String TAG = "HttpRequlst";
    private final Context context;
    /**
     * Affects only transport errors; a non-zero status in a parsed reply is never toasted here.
     */
    private final boolean showErrorMsg;
    private final boolean showWaitingDialog;
    private Dialog mWaitingDialog;
    /**
     * Filled in by onBefore and used only in the log lines of onError and onResponse.
     */
    private String request_url = "";
    private String request_body = "";

    /**
     * Toasts and the waiting dialog are both on by default.
     */
    public BaseNotHanderCallBack(Context context) {
        this.context = context;
        this.showErrorMsg = true;
        this.showWaitingDialog = true;
    }

    public BaseNotHanderCallBack(Context context, boolean showErrorMsg, boolean showWaitingDialog) {
        this.context = context;
        this.showErrorMsg = showErrorMsg;
        this.showWaitingDialog = showWaitingDialog;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);

        if (request != null) {
            request_url = request.url().toString();

            // A body that cannot be written to the buffer is logged as a fixed placeholder, so
            // logging itself never fails the request.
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

        // Stored only so the log lines can show the request's headers; nothing here resends it.
        mRequest = request;
        mRequest_id = id;
        // A non-Activity context never shows the dialog, even when showWaitingDialog is true.
        if (context instanceof Activity && showWaitingDialog) {
            showWaitingDialog();
        }
    }

    /**
     * Creates the dialog lazily and reuses it, so it is shown at most once at a time.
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
        // Any exception from dismiss is logged and not passed on.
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


        // -1 stands for a failure with no server status, and the exception message becomes the
        // error text.
        onError(new HttpError(-1, e.getMessage()));
        if (showErrorMsg) {
            toastError(e.getMessage());
        }
    }


    protected Request mRequest;
    protected int mRequest_id;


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


        // Only an empty body or an unparsable Result counts as an error here; each gives code -1
        // and no toast.
        if (TextUtils.isEmpty(response)) {
            onError(new HttpError(-1, "response == null"));
            return;
        }
        Result result = JsonUtil.toObj(response, Result.class);
        if (result == null) {
            onError(new HttpError(-1, "result == null"));
            return;
        }
        // Failure statuses arrive here too, so the data may be a serialised null or an error
        // payload that the subclass must handle.
        onResponse(JsonUtil.toJson(result.getData()), result.getStatus(), result.getMsg());
    }


    private void toastError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the JSON text of the data part, plus the raw status and message.
     */
    public abstract void onResponse(String data, int status, String msg);

    public abstract void onError(HttpError httpError);
}
