/*
 * Single-method callback that hands a login code string to its implementer.
 */
package com.bririvan.wonderfish.callback;

public interface WXLoginCallBack {
    void handleWXLoginIntent(String code);
}
