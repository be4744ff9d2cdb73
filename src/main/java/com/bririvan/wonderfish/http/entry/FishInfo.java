/*
 * Carries six values, three ints and three strings, through plain getter and setter pairs that do
 * no validation; fish_id, fish_type and status read 0 until set, and the strings read null.
 */
package com.bririvan.wonderfish.http.entry;

public class FishInfo {
    private int fish_id;
    private int fish_type;
    private String fish_name;
    private String fish_url;
    private int status;
    /**
     * Stored as a string; no parsing or time-zone handling happens here, so any comparison of two
     * values is textual.
     */
    private String create_time;

    public int getFish_id() {
        return fish_id;
    }

    public void setFish_id(int fish_id) {
        this.fish_id = fish_id;
    }

    public int getFish_type() {
        return fish_type;
    }

    public void setFish_type(int fish_type) {
        this.fish_type = fish_type;
    }

    public String getFish_name() {
        return fish_name;
    }

    public void setFish_name(String fish_name) {
        this.fish_name = fish_name;
    }

    public String getFish_url() {
        return fish_url;
    }

    public void setFish_url(String fish_url) {
        this.fish_url = fish_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
