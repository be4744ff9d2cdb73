/*
 * Holds one track url; the no-argument constructor leaves url null until it is set.
 */
package com.bririvan.wonderfish.activity.fanxinge.bean;

/**
 * materials_json of a music track.
 */
public class PublishMusicInfo {
    private String url;

    public PublishMusicInfo() {
    }

    public PublishMusicInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
