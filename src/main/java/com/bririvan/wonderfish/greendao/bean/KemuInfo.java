package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A lesson (功课) that auto-tapping runs. The id is a Long so that save() inserts a new lesson while
 * it is still null.
 */
@Entity
public class KemuInfo {

    @Id(autoincrement = true)
    private Long id;

    private String name;

    private int type;//1 按次数(value为次数) 2 按时间(value为毫秒)

    private long value;

    private long delay;//敲击间隔，毫秒

    public KemuInfo(Long id, String name, int type, long value, long delay) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
        this.delay = delay;
    }

    public KemuInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getValue() {
        return this.value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getDelay() {
        return this.delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

}
