package com.bririvan.wonderfish.greendao;

/**
 * One day's merit record, stored as AES-encrypted JSON in NewGongdeInfo.data_json. The field names
 * are the JSON keys of records already saved.
 */
public class NewGongdeJsonInfo {
    private String day;
    private String desc;
    private long count;

    public NewGongdeJsonInfo(String day, String desc, long count) {
        this.day = day;
        this.desc = desc;
        this.count = count;
    }

    public String getDay() {
        return day;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
