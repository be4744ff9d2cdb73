package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class SoundCacheInfo {
    public static final int SOUND_TYPE_RAW = 1;//raw音频资源
    public static final int SOUND_TYPE_UP_INFO = 2;//特殊标记

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "sound_id")
    @Unique
    @Index
    private String sound_id;

    @Property(nameInDb = "sound_type")
    private int sound_type;

    @Property(nameInDb = "sound_raw_id")
    private int sound_raw_id;

    @Property(nameInDb = "sound_info_json")
    private String sound_info_json;

    @Generated(hash = 1976259719)
    public SoundCacheInfo(Long id, String sound_id, int sound_type,
            int sound_raw_id, String sound_info_json) {
        this.id = id;
        this.sound_id = sound_id;
        this.sound_type = sound_type;
        this.sound_raw_id = sound_raw_id;
        this.sound_info_json = sound_info_json;
    }

    @Generated(hash = 597277352)
    public SoundCacheInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSound_id() {
        return this.sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    public int getSound_type() {
        return this.sound_type;
    }

    public void setSound_type(int sound_type) {
        this.sound_type = sound_type;
    }

    public int getSound_raw_id() {
        return this.sound_raw_id;
    }

    public void setSound_raw_id(int sound_raw_id) {
        this.sound_raw_id = sound_raw_id;
    }

    public String getSound_info_json() {
        return this.sound_info_json;
    }

    public void setSound_info_json(String sound_info_json) {
        this.sound_info_json = sound_info_json;
    }

}
