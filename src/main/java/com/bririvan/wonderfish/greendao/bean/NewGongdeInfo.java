/*
 * Entity for the per-day merit table. day is @Unique, so a second row for the same non-null day
 * cannot be inserted. The day's tally lives only inside the encrypted data_json text, not in a
 * column of its own.
 */
package com.bririvan.wonderfish.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One row per day of merit taps. Column order (id, day, data_json) is the one NewGongdeInfoDao
 * reads and binds.
 */
@Entity
public class NewGongdeInfo {

    /**
     * Stays null until an insert stores the new row id here.
     */
    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "day")
    @Unique
    private String day;//DateUtil.getToday()

    @Property(nameInDb = "data_json")
    private String data_json;//AES加密的NewGongdeJsonInfo

    public NewGongdeInfo(Long id, String day, String data_json) {
        this.id = id;
        this.day = day;
        this.data_json = data_json;
    }

    public NewGongdeInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getData_json() {
        return this.data_json;
    }

    public void setData_json(String data_json) {
        this.data_json = data_json;
    }

}
