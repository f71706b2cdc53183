/*
 * Enum of watch screen segments, each with a short code, a title and a position index 0 to 7;
 * exchange codes are taken from Exch.
 */
package com.bridafen.manubhai.enums;

public enum WSegment
{
    MARKETWATCH(500, "MARKET WATCH",0),
    NSE(Exch.NSE.value, "NSE",1),
    BSE(Exch.BSE.value, "BSE",2),
    MCX(Exch.MCX.value, "MCX Market",3),
    NCDEX(Exch.NCDEX.value, "NCDEX",4),
    NSECUR(Exch.NSECUR.value, "NSECUR",5),
    WATCHES(2, "MoversFragment",6),
    BPPRODUCT(99, "Market Indices",7);

    public short value;
    public String name;
    public int index;

    /**
     * Mutable static shared by all constants, starting at 0; nothing in this file changes it.
     */
    public static int sendNoOfSegReq = 0;

    WSegment(int value, String name,int index)
    {
        this.value = (short) value;
        this.name = name;
        this.index = index;
    }
}
