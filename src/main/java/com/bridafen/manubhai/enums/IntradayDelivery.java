/*
 * Enum of order product types with short codes 1, 2, 4 and 5 and display names; no constant has
 * code 3.
 */
package com.bridafen.manubhai.enums;

public enum IntradayDelivery
{
    INTRADAY(1, "Intraday"),
    DELIVERY(2, "Delivery"),
    BRACKET(4, "Bracket"),
    COVER(5, "Cover");

    public short value;
    public String name;

    IntradayDelivery(int value, String name)
    {
        this.value = (short) value;
        this.name = name;
    }
}
