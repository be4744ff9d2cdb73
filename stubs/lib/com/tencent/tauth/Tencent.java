// Stand-in for the QQ Open SDK (com.tencent.tauth), written from this app's callers: a plain QQ
// sign-in that needs no QQ app. login() always completes, on the main thread, with a fresh openid and
// access token (random UUIDs), as the real SDK hands them over after the user agreed in QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** No session is kept, so every sign-in asks anew. */
    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject response = new JSONObject();
            try {
                response.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
                return;
            }
            listener.onComplete(response);
        });
        return 0;
    }

    /** login() above answers its listener directly, so no activity result ever belongs to it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
