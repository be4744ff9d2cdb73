/*
 * Nine fields, each with a plain getter and setter; nothing is checked or derived, so what is sent
 * is exactly what was set, and any field never set keeps Java's default of null, false or 0.
 */
package com.bririvan.wonderfish.activity.wishing.bean;

import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;

/**
 * Snapshot of the decoration a wish was published with, sent as wishing_data_json and replayed on
 * the wishing wall. auto_click_duration is in milliseconds.
 */
public class PublishWishInfo {
    /**
     * The setters store the given objects by reference, so a change to one of these cache objects
     * before sending also shows in this snapshot.
     */
    private MuyuCacheInfo muyu_info;
    /**
     * False unless setIs_fish_scale(true) is called; its getter keeps the name isIs_fish_scale.
     */
    private boolean is_fish_scale;
    private BgCacheInfo bg_info;
    private HammerCacheInfo hammer_info;
    private SoundCacheInfo sound_info;
    private String gong_de_text;
    /**
     * Color and size are stored as given, with no range check.
     */
    private int gong_text_color;
    private float gong_text_size;
    /**
     * For example, 1500 stands for one and a half seconds; a snapshot built without
     * setAuto_click_duration carries 0.
     */
    private long auto_click_duration;

    public MuyuCacheInfo getMuyu_info() {
        return muyu_info;
    }

    public void setMuyu_info(MuyuCacheInfo muyu_info) {
        this.muyu_info = muyu_info;
    }

    public boolean isIs_fish_scale() {
        return is_fish_scale;
    }

    public void setIs_fish_scale(boolean is_fish_scale) {
        this.is_fish_scale = is_fish_scale;
    }

    public BgCacheInfo getBg_info() {
        return bg_info;
    }

    public void setBg_info(BgCacheInfo bg_info) {
        this.bg_info = bg_info;
    }

    public HammerCacheInfo getHammer_info() {
        return hammer_info;
    }

    public void setHammer_info(HammerCacheInfo hammer_info) {
        this.hammer_info = hammer_info;
    }

    public SoundCacheInfo getSound_info() {
        return sound_info;
    }

    public void setSound_info(SoundCacheInfo sound_info) {
        this.sound_info = sound_info;
    }

    public String getGong_de_text() {
        return gong_de_text;
    }

    public void setGong_de_text(String gong_de_text) {
        this.gong_de_text = gong_de_text;
    }

    public int getGong_text_color() {
        return gong_text_color;
    }

    public void setGong_text_color(int gong_text_color) {
        this.gong_text_color = gong_text_color;
    }

    public float getGong_text_size() {
        return gong_text_size;
    }

    public void setGong_text_size(float gong_text_size) {
        this.gong_text_size = gong_text_size;
    }

    public long getAuto_click_duration() {
        return auto_click_duration;
    }

    /**
     * Any long is accepted, including 0 or a negative value.
     */
    public void setAuto_click_duration(long auto_click_duration) {
        this.auto_click_duration = auto_click_duration;
    }
}
