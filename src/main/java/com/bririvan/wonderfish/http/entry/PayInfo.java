/*
 * Getter-only holder of a payment order reply, with field names matching the reply's keys. No
 * values are converted here: wx_timestamp stays a string rather than a number, and a key absent
 * from the reply leaves its field null.
 */
package com.bririvan.wonderfish.http.entry;

/**
 * WeChat pay order; every field is a string because it goes into PayReq as it stands.
 */
public class PayInfo {
    private String pay_order_uuid;
    private String wx_app_id;
    private String wx_partner_id;
    private String wx_prepay_id;
    private String wx_packages;
    private String wx_nonce_str;
    /**
     * A string, not a long, so the value passes on exactly as sent.
     */
    private String wx_timestamp;
    private String wx_sign;
    private String wx_sign_type;

    public String getPay_order_uuid() {
        return pay_order_uuid;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public String getWx_partner_id() {
        return wx_partner_id;
    }

    public String getWx_prepay_id() {
        return wx_prepay_id;
    }

    public String getWx_packages() {
        return wx_packages;
    }

    public String getWx_nonce_str() {
        return wx_nonce_str;
    }

    public String getWx_timestamp() {
        return wx_timestamp;
    }

    public String getWx_sign() {
        return wx_sign;
    }

    public String getWx_sign_type() {
        return wx_sign_type;
    }
}
