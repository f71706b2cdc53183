package com.bridafen.manubhai.enums;

/**
 * Direction of a bracket/cover position: LONG was entered with a buy, SHORT with a sell.
 */
public enum eDirection
{
    LONG(1, "Long"),
    SHORT(2, "Short");

    public int value;
    public String name;

    eDirection(int value, String name)
    {
        this.value = value;
        this.name = name;
    }
}
