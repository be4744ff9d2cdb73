package com.bririvan.wonderfish.activity.fanxinge.bean;

import java.util.List;

/**
 * materials_json of a hammer: the URLs of its animation frames, in order.
 */
public class PublishHammerInfo {
    private List<String> urls;

    public PublishHammerInfo() {
    }

    public PublishHammerInfo(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
