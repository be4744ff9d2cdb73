package com.bririvan.wonderfish.http.result;

import com.bririvan.wonderfish.http.entry.LoginResultData;

/**
 * Reply of /login/refresh_token, parsed directly rather than through Result.
 */
public class RefreshTokenSuccessResult {
    private int status;
    private LoginResultData data;

    public int getStatus() {
        return status;
    }

    public LoginResultData getData() {
        return data;
    }
}
