/*
 * Enum of expiry kinds with short codes: MONTHLY is 0 and WEEKLY is 1.
 */
package com.bridafen.manubhai.enums;

public enum ExpiryType {
    MONTHLY(0,"MONTHLY"),WEEKLY(1,"WEEKLY");
    public short value;
    public String name;

    ExpiryType(int value, String name) {
        this.value = (short)value;
        this.name = name;
    }
}
