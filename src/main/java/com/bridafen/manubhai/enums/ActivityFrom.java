/*
 * Enum pairing each launch source, splash or notification, with a short code and a name.
 */
package com.bridafen.manubhai.enums;

public enum  ActivityFrom {
    SPLASH(0,"SPLASH"),NOTIFICATION(1,"NOTIFICATION");
    public short value;
    public String name;

    ActivityFrom(int value, String name) {
        this.value = (short)value;
        this.name = name;
    }
}
