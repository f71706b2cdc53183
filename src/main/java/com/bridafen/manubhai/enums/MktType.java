/*
 * Enum of advisory categories, each with a short code, a display title and a negative group code,
 * plus lookups by title and by code.
 */
package com.bridafen.manubhai.enums;

public enum MktType {
    TECHNOFUNDA(0,"TECHNO FUNDA",-10),TECHBUZZ(1,"TECH BUZZ",-11),
    INTRADAYTRADER(2,"INTRADAY TRADER'S PICKS",-12),WEEKLYWEALTH(3,"WEEKLY WEALTH",-13);

    public short value;
    public String name;
    public short grpCode;

    MktType(int value, String name, int grpCode) {
        this.value = (short)value;
        this.name = name;
        this.grpCode = (short)grpCode;
    }

    /**
     * Case-insensitive title match; an unknown title such as "OTHER" yields TECHNOFUNDA.
     */
    public static MktType getMktType(String grpName)
    {
        grpName = grpName.toUpperCase();
        MktType mktType = TECHNOFUNDA;
        for(MktType m : values())
        {
            if(m.name.equalsIgnoreCase(grpName))
            {
                mktType = m;
                break;
            }
        }
        return mktType;
    }

    /**
     * Also defaults to TECHNOFUNDA, so code 0 and an unmatched code return the same constant.
     */
    public static MktType getMktType(int value)
    {
        MktType mktType = TECHNOFUNDA;
        for(MktType m : values())
        {
            if(m.value == value)
            {
                mktType = m;
                break;
            }
        }
        return mktType;
    }
}
