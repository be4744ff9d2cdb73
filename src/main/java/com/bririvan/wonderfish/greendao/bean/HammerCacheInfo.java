package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class HammerCacheInfo {
    public static final int HAMMER_TYPE_DRAWABLE = 1;//图片资源
    public static final int HAMMER_TYPE_UP_INFO = 2;//特殊标记

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "hammer_id")
    @Unique
    @Index
    private String hammer_id;

    @Property(nameInDb = "hammer_type")
    private int hammer_type;

    @Property(nameInDb = "hammer_drawable_ids_json")
    private String hammer_drawable_ids_json;//存的id数组

    @Property(nameInDb = "hammer_info_json")
    private String hammer_info_json;

    @Generated(hash = 5167268)
    public HammerCacheInfo(Long id, String hammer_id, int hammer_type,
            String hammer_drawable_ids_json, String hammer_info_json) {
        this.id = id;
        this.hammer_id = hammer_id;
        this.hammer_type = hammer_type;
        this.hammer_drawable_ids_json = hammer_drawable_ids_json;
        this.hammer_info_json = hammer_info_json;
    }

    @Generated(hash = 853399970)
    public HammerCacheInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHammer_id() {
        return this.hammer_id;
    }

    public void setHammer_id(String hammer_id) {
        this.hammer_id = hammer_id;
    }

    public int getHammer_type() {
        return this.hammer_type;
    }

    public void setHammer_type(int hammer_type) {
        this.hammer_type = hammer_type;
    }

    public String getHammer_drawable_ids_json() {
        return this.hammer_drawable_ids_json;
    }

    public void setHammer_drawable_ids_json(String hammer_drawable_ids_json) {
        this.hammer_drawable_ids_json = hammer_drawable_ids_json;
    }

    public String getHammer_info_json() {
        return this.hammer_info_json;
    }

    public void setHammer_info_json(String hammer_info_json) {
        this.hammer_info_json = hammer_info_json;
    }


}
