// Stand-in for the QQ Open SDK (com.tencent.tauth), written from this app's callers: the answer to a
// QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {
    /** response is an org.json.JSONObject with "openid" and "access_token". */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
