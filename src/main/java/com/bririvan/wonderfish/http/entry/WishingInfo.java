/*
 * Holds one record of ten values, three ints, six strings and one boolean, each exposed through a
 * getter and setter with no validation or conversion.
 */
package com.bririvan.wonderfish.http.entry;

public class WishingInfo {
    private int wishing_id;
    private String user_name;
    /**
     * Stored as an unparsed string; decoding any structure in it is left to the caller.
     */
    private String wishing_data_json;
    private String create_time;
    private int user_id;
    private String user_nickname;
    private String user_desc;
    private String user_head;
    /**
     * No lower bound: the setter accepts negatives, and the value is not tied to is_my_like, so
     * toggling that flag leaves this count unchanged.
     */
    private int like_count;
    private boolean is_my_like;

    public int getWishing_id() {
        return wishing_id;
    }

    public void setWishing_id(int wishing_id) {
        this.wishing_id = wishing_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWishing_data_json() {
        return wishing_data_json;
    }

    public void setWishing_data_json(String wishing_data_json) {
        this.wishing_data_json = wishing_data_json;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * The getter name follows the JavaBeans pattern of is plus the capitalised field name, so
     * bean-style tools see a boolean property is_my_like; renaming either side changes that
     * property.
     */
    public boolean isIs_my_like() {
        return is_my_like;
    }

    public void setIs_my_like(boolean is_my_like) {
        this.is_my_like = is_my_like;
    }
}
