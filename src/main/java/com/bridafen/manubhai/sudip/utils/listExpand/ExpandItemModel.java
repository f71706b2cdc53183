/*
 * Holds a scrip code and name fixed at construction; no setters exist and null values are stored
 * as given.
 */
package com.bridafen.manubhai.sudip.utils.listExpand;

public class ExpandItemModel {

    private String scripCode, scripName;

    public ExpandItemModel(String scripCode, String scripName) {
        this.scripCode = scripCode;
        this.scripName = scripName;
    }

    public String getScripCode() {
        return scripCode;
    }

    public String getScripName() {
        return scripName;
    }
}
