/*
 * Holds one contact picked by the user: contact id, name, a value and a boolean flag, all given
 * together through the constructor and later changeable through setters. The string getters return
 * "" for null.
 */
package com.bt.psm.datamodels;

import java.io.Serializable;

public class SelectedFriend implements Serializable {

    private static final long serialVersionUID = -8923111378262716678L;

    private String name;

    private String value;

    private String contact_id;

    private boolean isMobile;

    public String getContact_id() {
        return contact_id == null ? "" : contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public SelectedFriend(String contact_id, String name, String value, boolean isMobile) {
        this.contact_id = contact_id;
        this.isMobile = isMobile;
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Every ASCII space is stripped on read, so "98 76 54" comes back as "987654". The stored
     * value keeps its spaces, and tabs and other whitespace are not removed.
     */
    public String getValue() {
        return value == null ? "" : value.replace(" ", "");
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

}
