/*
 * Holds nine values for one entry, eight strings and one int, each with a getter and setter that
 * store and return the value unchanged with no checks or conversions; unset strings read as null
 * and ad_type as 0.
 */
package com.bririvan.wonderfish.http.entry;

public class AdInfo {
    private String ad_create_time;
    private String ad_des;
    private String ad_id;
    private String ad_img_url;
    /**
     * Kept as text, so ordering entries by this value compares characters: "10" sorts before "9"
     * unless a caller parses it first.
     */
    private String ad_index;
    private String ad_res_code_url;
    private String ad_title;
    /**
     * An int that reads 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int ad_type;
    private String ad_url;

    public String getAd_create_time() {
        return ad_create_time;
    }

    public void setAd_create_time(String ad_create_time) {
        this.ad_create_time = ad_create_time;
    }

    public String getAd_des() {
        return ad_des;
    }

    public void setAd_des(String ad_des) {
        this.ad_des = ad_des;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_img_url() {
        return ad_img_url;
    }

    public void setAd_img_url(String ad_img_url) {
        this.ad_img_url = ad_img_url;
    }

    public String getAd_index() {
        return ad_index;
    }

    public void setAd_index(String ad_index) {
        this.ad_index = ad_index;
    }

    public String getAd_res_code_url() {
        return ad_res_code_url;
    }

    public void setAd_res_code_url(String ad_res_code_url) {
        this.ad_res_code_url = ad_res_code_url;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
