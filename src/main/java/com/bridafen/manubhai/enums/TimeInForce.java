/*
 * Enum of order validity types with short codes that are not contiguous, GTD being 6.
 */
package com.bridafen.manubhai.enums;

public enum TimeInForce
{
    DAY(0, "DAY"),
    GTC(1, "GTC"),
    GTD(6, "GTD"),
    IOC(3, "IOC");

    public short value;
    public String name;

    TimeInForce(int value, String name)
    {
        this.value = (short) value;
        this.name = name;
    }
}
