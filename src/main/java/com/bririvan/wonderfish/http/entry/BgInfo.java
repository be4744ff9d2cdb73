package com.bririvan.wonderfish.http.entry;

/**
 * One server background: bg_type 1 is an image, anything else a gif.
 */
public class BgInfo {
    private int bg_type;
    private String bg_url;

    public int getBg_type() {
        return bg_type;
    }

    public String getBg_url() {
        return bg_url;
    }
}
