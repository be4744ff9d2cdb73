// Stand-in for the QQ Open SDK (com.tencent.tauth), written from this app's callers: why a QQ
// sign-in failed (the stand-in sign-in never fails).
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
