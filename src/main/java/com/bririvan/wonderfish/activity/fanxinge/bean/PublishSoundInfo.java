/*
 * Holds one tap-sound url; the no-argument constructor leaves url null until it is set.
 */
package com.bririvan.wonderfish.activity.fanxinge.bean;

/**
 * materials_json of a tap sound.
 */
public class PublishSoundInfo {
    private String url;

    public PublishSoundInfo() {
    }

    public PublishSoundInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
