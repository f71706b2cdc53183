/*
 * Single-constant enum holding MAXQTY as 999999 together with its name.
 */
package com.bridafen.manubhai.enums;

public enum OrderLimit {
    MAXQTY(999999,"MAXQTY");
    public int value;
    public String name;
    OrderLimit(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
