/*
 * Getter-only holder of the user's profile fields as sent by the server. Nothing here validates or
 * defaults them, so a key absent from the reply leaves its field null.
 */
package com.bririvan.wonderfish.http.entry;

/**
 * The logged-in user; user_name is the stable account key.
 */
public class UserInfo {
    private String user_name;
    private String user_nickname;
    private String user_head;
    private String user_desc;
    /**
     * Both openid fields are plain strings with no check that either is present.
     */
    private String wx_openid;
    private String qq_openid;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_head() {
        return user_head;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public String getQq_openid() {
        return qq_openid;
    }
}
