package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class MuyuCacheInfo {
    public static final int MUYU_TYPE_DRAWABLE = 1;//图片资源
    public static final int MUYU_TYPE_IMAGE_URL = 2;//网络图片url
    public static final int MUYU_TYPE_UP_INFO = 3;//特殊标记

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "muyu_id")
    @Unique
    @Index
    private String muyu_id;

    @Property(nameInDb = "muyu_type")
    private int muyu_type;

    @Property(nameInDb = "muyu_drawable_id")
    private int muyu_drawable_id;

    @Property(nameInDb = "muyu_image_url")
    private String muyu_image_url;

    @Property(nameInDb = "muyu_info_json")
    private String muyu_info_json;

    @Generated(hash = 1457094339)
    public MuyuCacheInfo(Long id, String muyu_id, int muyu_type,
            int muyu_drawable_id, String muyu_image_url, String muyu_info_json) {
        this.id = id;
        this.muyu_id = muyu_id;
        this.muyu_type = muyu_type;
        this.muyu_drawable_id = muyu_drawable_id;
        this.muyu_image_url = muyu_image_url;
        this.muyu_info_json = muyu_info_json;
    }

    @Generated(hash = 1407282180)
    public MuyuCacheInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMuyu_id() {
        return this.muyu_id;
    }

    public void setMuyu_id(String muyu_id) {
        this.muyu_id = muyu_id;
    }

    public int getMuyu_type() {
        return this.muyu_type;
    }

    public void setMuyu_type(int muyu_type) {
        this.muyu_type = muyu_type;
    }

    public int getMuyu_drawable_id() {
        return this.muyu_drawable_id;
    }

    public void setMuyu_drawable_id(int muyu_drawable_id) {
        this.muyu_drawable_id = muyu_drawable_id;
    }

    public String getMuyu_image_url() {
        return this.muyu_image_url;
    }

    public void setMuyu_image_url(String muyu_image_url) {
        this.muyu_image_url = muyu_image_url;
    }

    public String getMuyu_info_json() {
        return this.muyu_info_json;
    }

    public void setMuyu_info_json(String muyu_info_json) {
        this.muyu_info_json = muyu_info_json;
    }



}
