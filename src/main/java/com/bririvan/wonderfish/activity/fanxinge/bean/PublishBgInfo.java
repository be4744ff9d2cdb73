package com.bririvan.wonderfish.activity.fanxinge.bean;

/**
 * materials_json of a background: type 1 is a static image, 2 a gif, 3 a video.
 */
public class PublishBgInfo {
    private int type;
    private String url;

    public PublishBgInfo() {
    }

    public PublishBgInfo(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
