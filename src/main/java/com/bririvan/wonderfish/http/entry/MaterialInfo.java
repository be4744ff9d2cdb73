/*
 * Holder for one material as returned by the server, with field names matching the reply's keys.
 * Everything is fixed after parsing except the like state, which has setters so it can change
 * locally.
 */
package com.bririvan.wonderfish.http.entry;

/**
 * One published material. materials_json is the Publish*Info JSON of its materials_type, price
 * "0" means free, status is 0 under review, -1 rejected, 1 approved.
 */
public class MaterialInfo {
    /**
     * int, so a missing key reads as 0.
     */
    private int materials_id;
    private String materials_type;
    private String materials_name;
    private String materials_desc;
    private String materials_json;
    /**
     * A string, so "free" is a comparison with "0" rather than a numeric check.
     */
    private String price;
    private int status;
    /**
     * Text that goes with status; nothing here ties it to a particular status value.
     */
    private String auth_msg;
    private String user_name;
    private String user_nickname;
    private String user_head;
    private int like_count;
    private boolean is_my_like;

    public int getMaterials_id() {
        return materials_id;
    }

    public String getMaterials_type() {
        return materials_type;
    }

    public String getMaterials_name() {
        return materials_name;
    }

    public String getMaterials_desc() {
        return materials_desc;
    }

    public String getMaterials_json() {
        return materials_json;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getAuth_msg() {
        return auth_msg;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getLike_count() {
        return like_count;
    }

    /**
     * Together with setIs_my_like, these are the only setters, so like_count and is_my_like are
     * the only fields that change after parsing.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isIs_my_like() {
        return is_my_like;
    }

    public void setIs_my_like(boolean is_my_like) {
        this.is_my_like = is_my_like;
    }
}
