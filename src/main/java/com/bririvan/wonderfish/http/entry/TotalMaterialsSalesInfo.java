/*
 * Holds an int count and three text amounts behind plain getters and setters; nothing here checks
 * that the amounts relate, for instance that can_tx_money plus already_tx_money equals
 * total_money.
 */
package com.bririvan.wonderfish.http.entry;

public class TotalMaterialsSalesInfo {

    private int total_count;
    /**
     * Amounts are strings, so summing them needs parsing by the caller.
     */
    private String total_money;
    private String can_tx_money;
    private String already_tx_money;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCan_tx_money() {
        return can_tx_money;
    }

    public void setCan_tx_money(String can_tx_money) {
        this.can_tx_money = can_tx_money;
    }

    public String getAlready_tx_money() {
        return already_tx_money;
    }

    public void setAlready_tx_money(String already_tx_money) {
        this.already_tx_money = already_tx_money;
    }
}
