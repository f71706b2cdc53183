/*
 * Enum of exchange segments, each with a short code, a name and a color resource id, plus static
 * helpers that test and resolve raw codes.
 */
package com.bridafen.manubhai.enums;

import com.bridafen.manubhai.R;

public enum Exch
{

    NSE(0,"NSE", R.color.NSE),
    BSE(1,"BSE", R.color.BSE),
    FNO(2,"FNO", R.color.FNO),
    NSECUR(3,"NSECUR", R.color.NSE_CURR),
    MCX(4,"MCX", R.color.MCX),
    MCXCURR(5,"MCXCURR", R.color.MCX_CURR),
    NCDEX(6,"NCDEX", R.color.NCDEX),
    /**
     * NSEFO shares code 2 with FNO, so a lookup by code that scans in declaration order reaches
     * FNO first.
     */
    NSEFO(2,"NSEFO", R.color.NSE),
    BSEFO(8,"BSEFO", R.color.BSE),
    BSECurr(16,"BSECurr", R.color.BSE),
    NSEComm(17,"NSEComm", R.color.NSE),
    BSEComm(18,"BSEComm", R.color.BSE);

    public short value;
    public String name;
    public int color;
    Exch(int value, String name, int color)
    {
        this.value = (short)value;
        this.name = name;
        this.color = color;
    }

    /**
     * Only codes 0 (NSE) and 1 (BSE) count as cash; every other code returns false.
     */
    public static boolean isCash(int exch)
    {
        return (exch == NSE.value || exch == BSE.value);
    }

    /**
     * Linear scan over values(); returns null when no constant has the code, e.g. getExch(7).
     */
    public static Exch getExch(int exch)
    {
        Exch res = null;
        for(Exch e : Exch.values())
        {
            if(e.value == exch)
            {
                res = e;
                break;
            }
        }
        return res;
    }

}
