/*
 * Enum mapping client kinds to short codes: CLIENT is 0 and GUEST is 1.
 */
package com.bridafen.manubhai.enums;

public enum ClientType {
    CLIENT(0,"CLIENT"),GUEST(1,"GUEST");
    public short value;
    public String name;

    ClientType(int value, String name) {
        this.value = (short)value;
        this.name = name;
    }
}
