package com.bridafen.manubhai.enums;

/**
 * How a bracket order's take-profit / stop-loss distance is given: an absolute price difference
 * (AbsVal) or a number of ticks (Ticks).
 */
public enum eAbsTicks
{
    ABS(1, "Abs"),
    TICKS(2, "Ticks");

    public int value;
    public String name;

    eAbsTicks(int value, String name)
    {
        this.value = value;
        this.name = name;
    }
}
