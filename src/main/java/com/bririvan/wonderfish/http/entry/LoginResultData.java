package com.bririvan.wonderfish.http.entry;

/**
 * Tokens and user of a login or token refresh; the refresh reply carries no user_info.
 */
public class LoginResultData {
    private String access_token;
    private String refresh_token;
    private long access_expiration;
    private long refresh_expiration;
    private UserInfo user_info;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getAccess_expiration() {
        return access_expiration;
    }

    public long getRefresh_expiration() {
        return refresh_expiration;
    }

    public UserInfo getUser_info() {
        return user_info;
    }
}
