/*
 * Holds one configuration record: an int id, five long values and three strings, each with a
 * getter and setter that store the value as given.
 */
package com.bririvan.wonderfish.http.entry;

public class RefreshConfigInfo {

    private int config_id;
    /**
     * A long, so values above 2,147,483,647, the int limit, fit without overflow.
     */
    private long last_time;
    /**
     * year_start and year_end are not checked against each other, so a start later than its end is
     * accepted; week_start and week_end below behave the same.
     */
    private long year_start;
    private long year_end;
    /**
     * The three text fields are set separately from the numbers, so nothing keeps year_start_desc
     * in step with year_start when either changes.
     */
    private String year_start_desc;
    private String year_end_desc;
    private String update_time_desc;
    private long week_start;
    private long week_end;

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public long getYear_start() {
        return year_start;
    }

    public void setYear_start(long year_start) {
        this.year_start = year_start;
    }

    public long getYear_end() {
        return year_end;
    }

    public void setYear_end(long year_end) {
        this.year_end = year_end;
    }

    public String getYear_start_desc() {
        return year_start_desc;
    }

    public void setYear_start_desc(String year_start_desc) {
        this.year_start_desc = year_start_desc;
    }

    public String getYear_end_desc() {
        return year_end_desc;
    }

    public void setYear_end_desc(String year_end_desc) {
        this.year_end_desc = year_end_desc;
    }

    public String getUpdate_time_desc() {
        return update_time_desc;
    }

    public void setUpdate_time_desc(String update_time_desc) {
        this.update_time_desc = update_time_desc;
    }

    public long getWeek_start() {
        return week_start;
    }

    public void setWeek_start(long week_start) {
        this.week_start = week_start;
    }

    public long getWeek_end() {
        return week_end;
    }

    public void setWeek_end(long week_end) {
        this.week_end = week_end;
    }
}
