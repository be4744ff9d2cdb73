package com.bririvan.wonderfish.activity.fanxinge.bean;

import java.util.List;

/**
 * materials_json of a fish: type 1 is one static image in url, any other type an animation whose
 * frames are in urls.
 */
public class PublishMuyuInfo {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FRAMES = 2;

    private int type;
    private String url;
    private List<String> urls;

    public PublishMuyuInfo() {
    }

    public PublishMuyuInfo(String url) {
        this.type = TYPE_IMAGE;
        this.url = url;
    }

    public PublishMuyuInfo(List<String> urls) {
        this.type = TYPE_FRAMES;
        this.urls = urls;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUrls() {
        return urls;
    }
}
