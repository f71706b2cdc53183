/*
 * Enum of target levels with short codes 0 to 3 and labels, plus lookups by label and by code.
 */
package com.bridafen.manubhai.enums;

public enum TGT {
    TGT(0,"TGTNOTACHEIVED"),TGT1(1,"TGT1"),TGT2(2,"TGT2"),TGT3(3,"TGT3");

    public short value;
    public String name;

    TGT(int value,String name)
    {
        this.value = (short)value;
        this.name = name;
    }

    /**
     * Unknown labels fall back to TGT1.
     */
    public static TGT getTGT(String tgtName)
    {
        tgtName = tgtName.toUpperCase();
        TGT tgt = TGT1;
        for(TGT t : values())
        {
            if(t.name.equalsIgnoreCase(tgtName))
            {
                tgt = t;
                break;
            }
        }
        return tgt;
    }

    /**
     * Unknown codes fall back to TGT, code 0, labelled TGTNOTACHEIVED, unlike the label lookup
     * above.
     */
    public static TGT getTGT(int value)
    {
        TGT tgt = TGT;
        for(TGT t : values())
        {
            if(t.value == value)
            {
                tgt = t;
                break;
            }
        }
        return tgt;
    }

}
