/*
 * Enum of market indices that ties each index code to an exchange and a derived scrip code, with
 * lookups in both directions. Scrip code is always index code plus HARD_CODE, so the conversions
 * are plain addition and subtraction.
 */
package com.bridafen.manubhai.enums;

public enum Indices
{
    NIFTY((short) 1, "NIFTY", Exch.NSE.value),SENSEX((short) 101, "SENSEX", Exch.BSE.value),NONE((short) 0, "NONE", 0);

    private static final int HARD_CODE = 199999;

    public short indexCode;

    public String name;

    public short exch;

    public int scripCode;

    Indices(int indexCode, String name, int exch)
    {
        this.indexCode = (short) indexCode;
        this.name = name;
        this.exch = (short) exch;
        // NIFTY gets 1 + 199999 = 200000, SENSEX 200100 and NONE 199999.
        this.scripCode = indexCode + HARD_CODE;
    }

    /**
     * Falls back to NIFTY, not NONE, when no scrip code matches.
     */
    public static Indices getIndices(int scripCode)
    {
        Indices indices = NIFTY;
        for(Indices indice : values())
        {
            if(indice.scripCode == scripCode)
            {
                indices = indice;
                break;
            }
        }
        return indices;
    }

    /**
     * Returns NONE when the index code is unknown.
     */
    public static Indices getIndicesFromIndexCode(int indexCode)
    {
        Indices indices = NONE;
        for(Indices indice : values())
        {
            if(indice.indexCode == indexCode)
            {
                indices = indice;
                break;
            }
        }
        return indices;
    }

    /**
     * Also true for 199999, because NONE carries that scrip code.
     */
    public static boolean isIndices(int scripCode)
    {
        boolean indices = false;
        for(Indices indice : values())
        {
            if(indice.scripCode == scripCode)
            {
                indices = true;
                break;
            }
        }
        return indices;
    }

    /**
     * No range check: 200100 gives 101, and any other int gives its plain difference.
     */
    public static int getIndexCodeFromScripCode(int scripCode)
    {
        return scripCode - HARD_CODE;
    }

    public static int getScripCodeFromIndexCode(int indexCode)
    {
        return indexCode + HARD_CODE;
    }
}
