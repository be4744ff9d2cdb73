/*
 * Holds a tap tally that KemuDataInfoDao maps onto table KEMU_DATA_INFO, with columns in the order
 * id, kemu_id, day, content, count, matching the all-arguments constructor that the DAO's
 * readEntity calls. Nothing here makes the kemu_id and day pair unique, so keeping one row per
 * lesson per day is up to the callers.
 */
package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Taps of one lesson on one day.
 */
@Entity
public class KemuDataInfo {

    /**
     * Null until the first insert, when KemuDataInfoDao.updateKeyAfterInsert stores the new row id
     * here.
     */
    @Id(autoincrement = true)
    private Long id;

    private long kemu_id;//KemuInfo的id

    private String day;//DateUtil.getToday()

    private String content;//最后一次敲击的文字

    private long count;

    public KemuDataInfo(Long id, long kemu_id, String day, String content, long count) {
        this.id = id;
        this.kemu_id = kemu_id;
        this.day = day;
        this.content = content;
        this.count = count;
    }

    public KemuDataInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getKemu_id() {
        return this.kemu_id;
    }

    public void setKemu_id(long kemu_id) {
        this.kemu_id = kemu_id;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCount() {
        return this.count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
