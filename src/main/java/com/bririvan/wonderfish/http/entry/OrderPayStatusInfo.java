/*
 * Pairs an int result code, 0 until set, with a free-text description, both exposed through plain
 * unchecked getters and setters.
 */
package com.bririvan.wonderfish.http.entry;

public class OrderPayStatusInfo {
    private int pay_result;
    private String desc;

    public int getPay_result() {
        return pay_result;
    }

    public void setPay_result(int pay_result) {
        this.pay_result = pay_result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
