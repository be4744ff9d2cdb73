/*
 * Holds twenty-five values for one record, five ints and twenty strings, each behind a getter and
 * setter that pass the value in and out with no validation. Money amounts, the ratio and all times
 * are kept as strings, so any arithmetic or comparison needs the caller to parse them. Thirteen
 * fields are declared at the top and twelve at the end, and Java resolves fields at class scope,
 * so the accessors in between work wherever the field sits.
 */
package com.bririvan.wonderfish.http.entry;

public class MaterialPayOrderInfo {
    private String materials_type;
    private String materials_name;
    private String materials_desc;
    /**
     * Kept as an unparsed string; whatever structure it holds is decoded, if at all, by the
     * caller.
     */
    private String materials_json;
    /**
     * Text amount: comparing two prices as strings puts "10.00" before "9.90", so callers parse
     * before sorting or adding, and parsing into a binary double can round, as 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private String price;
    private String user_name;
    /**
     * Plain int code with no checks; it reads 0 until set, so 0 also means unset.
     */
    private int status;
    private String auth_msg;
    private String auth_time;
    /**
     * Stored as text, not a number; nothing here checks its range or format.
     */
    private String receive_ratio;
    private String pay_order_uuid;
    private int materials_id;
    private String pay_user_name;

    public String getMaterials_type() {
        return materials_type;
    }

    public void setMaterials_type(String materials_type) {
        this.materials_type = materials_type;
    }

    public String getMaterials_name() {
        return materials_name;
    }

    public void setMaterials_name(String materials_name) {
        this.materials_name = materials_name;
    }

    public String getMaterials_desc() {
        return materials_desc;
    }

    public void setMaterials_desc(String materials_desc) {
        this.materials_desc = materials_desc;
    }

    public String getMaterials_json() {
        return materials_json;
    }

    public void setMaterials_json(String materials_json) {
        this.materials_json = materials_json;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuth_msg() {
        return auth_msg;
    }

    public void setAuth_msg(String auth_msg) {
        this.auth_msg = auth_msg;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public String getReceive_ratio() {
        return receive_ratio;
    }

    public void setReceive_ratio(String receive_ratio) {
        this.receive_ratio = receive_ratio;
    }

    public String getPay_order_uuid() {
        return pay_order_uuid;
    }

    public void setPay_order_uuid(String pay_order_uuid) {
        this.pay_order_uuid = pay_order_uuid;
    }

    public int getMaterials_id() {
        return materials_id;
    }

    public void setMaterials_id(int materials_id) {
        this.materials_id = materials_id;
    }

    public String getPay_user_name() {
        return pay_user_name;
    }

    public void setPay_user_name(String pay_user_name) {
        this.pay_user_name = pay_user_name;
    }

    /**
     * From here on the accessors serve the fields declared at the end of the class, so renaming
     * one of those fields means editing its pair here as well.
     */
    public String getReceive_user_name() {
        return receive_user_name;
    }

    public void setReceive_user_name(String receive_user_name) {
        this.receive_user_name = receive_user_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    /**
     * pay_way, like pay_result and receive_status, has no accepted range here; any int, negatives
     * included, is stored.
     */
    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPay_result() {
        return pay_result;
    }

    public void setPay_result(int pay_result) {
        this.pay_result = pay_result;
    }

    public String getPay_result_desc() {
        return pay_result_desc;
    }

    public void setPay_result_desc(String pay_result_desc) {
        this.pay_result_desc = pay_result_desc;
    }

    public String getPay_result_time() {
        return pay_result_time;
    }

    public void setPay_result_time(String pay_result_time) {
        this.pay_result_time = pay_result_time;
    }

    /**
     * Another text amount; nothing here computes it from pay_money and receive_ratio or checks
     * that the three agree.
     */
    public String getReceive_money() {
        return receive_money;
    }

    public void setReceive_money(String receive_money) {
        this.receive_money = receive_money;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getReceive_wx_open_id() {
        return receive_wx_open_id;
    }

    public void setReceive_wx_open_id(String receive_wx_open_id) {
        this.receive_wx_open_id = receive_wx_open_id;
    }

    /**
     * Second group of fields; declaring them after the methods changes nothing in how Java stores
     * or reaches them.
     */
    private String create_time;
    private int pay_result;
    private String pay_result_desc;
    private String pay_result_time;
    private String receive_user_name;
    private String pay_money;
    private int pay_way;
    private String app_type;
    private String receive_money;
    private int receive_status;
    private String receive_time;
    private String receive_wx_open_id;
}
