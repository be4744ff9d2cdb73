package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class BgCacheInfo {
    public static final int BG_TYPE_DRAWABLE = 1;//图片资源
    public static final int BG_TYPE_COLOR = 2;//颜色
    public static final int BG_TYPE_IMAGE_URL = 3;//网络图片url
    public static final int BG_TYPE_GIF_URL = 4;//网络gif图url
    public static final int BG_TYPE_UP_INFO = 5;//特殊标记

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "bg_id")
    @Unique
    @Index
    private String bg_id;

    @Property(nameInDb = "bg_type")
    private int bg_type;

    @Property(nameInDb = "bg_drawable_id")
    private int bg_drawable_id;

    @Property(nameInDb = "bg_color")
    private int bg_color;

    @Property(nameInDb = "bg_image_url")
    private String bg_image_url;

    @Property(nameInDb = "bg_gif_url")
    private String bg_gif_url;

    @Property(nameInDb = "bg_info_json")
    private String bg_info_json;

    @Generated(hash = 1067886202)
    public BgCacheInfo(Long id, String bg_id, int bg_type, int bg_drawable_id,
            int bg_color, String bg_image_url, String bg_gif_url,
            String bg_info_json) {
        this.id = id;
        this.bg_id = bg_id;
        this.bg_type = bg_type;
        this.bg_drawable_id = bg_drawable_id;
        this.bg_color = bg_color;
        this.bg_image_url = bg_image_url;
        this.bg_gif_url = bg_gif_url;
        this.bg_info_json = bg_info_json;
    }

    @Generated(hash = 1100684837)
    public BgCacheInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBg_id() {
        return this.bg_id;
    }

    public void setBg_id(String bg_id) {
        this.bg_id = bg_id;
    }

    public int getBg_type() {
        return this.bg_type;
    }

    public void setBg_type(int bg_type) {
        this.bg_type = bg_type;
    }

    public int getBg_drawable_id() {
        return this.bg_drawable_id;
    }

    public void setBg_drawable_id(int bg_drawable_id) {
        this.bg_drawable_id = bg_drawable_id;
    }

    public int getBg_color() {
        return this.bg_color;
    }

    public void setBg_color(int bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image_url() {
        return this.bg_image_url;
    }

    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public String getBg_gif_url() {
        return this.bg_gif_url;
    }

    public void setBg_gif_url(String bg_gif_url) {
        this.bg_gif_url = bg_gif_url;
    }

    public String getBg_info_json() {
        return this.bg_info_json;
    }

    public void setBg_info_json(String bg_info_json) {
        this.bg_info_json = bg_info_json;
    }

}
