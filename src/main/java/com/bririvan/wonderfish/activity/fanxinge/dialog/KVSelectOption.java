package com.bririvan.wonderfish.activity.fanxinge.dialog;

import com.bririvan.wonderfish.utils.DialogUtil;

/**
 * List entry for the select dialogs. getShowData supplies the label, and value is what the
 * caller acts on.
 */
public class KVSelectOption implements DialogUtil.ListSelectText {
    String name;
    String value;

    public KVSelectOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getShowData() {
        return name;
    }
}
