/*
 * Single-constant enum holding the id code 2 together with its name.
 */
package com.bridafen.manubhai.enums;

public enum AppId {
    APPID(2,"AppId");
    public short value;
    public String name;

    AppId(int value, String name) {
        this.value = (short)value;
        this.name = name;
    }
}
