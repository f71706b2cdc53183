package com.bridafen.manubhai.enums;

/**
 * Leg of a bracket (OCO) order: the entry order and its target and stop-loss orders. Plain
 * orders carry 0 in the eets field.
 */
public enum eETS
{
    Entry(1, "Entry"),
    Target(2, "Target"),
    StopLoss(3, "StopLoss");

    public int value;
    public String name;

    eETS(int value, String name)
    {
        this.value = value;
        this.name = name;
    }
}
