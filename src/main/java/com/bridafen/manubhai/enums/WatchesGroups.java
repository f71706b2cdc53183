/*
 * Enum of market mover groups, each keyed by a segment code plus a message code (5011 for top
 * traded, 5012 for best and 5013 for worst movers) and identified by a distinct negative group
 * code. getGrpCode maps a segment and message code to a group code, and getGrpName and
 * getWatchesGroup map a group code back to its label or constant.
 */
package com.bridafen.manubhai.enums;

public enum WatchesGroups {
   BSECASHTOPTRADED(Exch.BSE.value,"BSE Cash Top Traded",-1L,5011),NSECASHTOPTRADED(Exch.NSE.value, "NSE Cash Top Traded",-2L,5011),
    NSEFUTTOPTRADED(Exch.FNO.value, "NSE Futures Top Traded",-3L,5011),BSECASHBESTMOVERS(Exch.BSE.value, "BSE Cash Best Movers",-4L,5012),
    NSECASHBESTMOVERS(Exch.NSE.value, "NSE Cash Best Movers",-5L,5012),NSEFUTBESTMOVERS(Exch.FNO.value, "NSE Futures Best Movers",-6L,5012),
    BSECASHWORSTMOVERS(Exch.BSE.value, "BSE Cash Worst Movers",-7L,5013),NSECASHWORSTMOVERS(Exch.NSE.value, "NSE Cash Worst Movers",-8L,5013),
    NSEFUTWORSTMOVERS(Exch.FNO.value, "NSE Futures Worst Movers",-9L,5013);
    public short segment;
    public String name;
    public long grpCode;
    public short msgCode;
    /**
     * One count of 20 shared by every group.
     */
    public static final short noOfScrip = 20;

    WatchesGroups(int segment, String name, long grpCode, int msgCode) {
        this.segment = (short)segment;
        this.name = name;
        this.grpCode = grpCode;
        this.msgCode = (short)msgCode;
    }

    /**
     * Both segment and message code must match; e.g. NSE (0) with 5012 gives -5, and no match
     * gives 0.
     */
    public static long getGrpCode(int segment, int msgCode)
    {
        long grpCode = 0l;
        for(WatchesGroups w : values())
        {
            // The cast keeps only the low 16 bits of msgCode before the compare.
            if(segment == w.segment && (short)msgCode == w.msgCode)
            {
                grpCode = w.grpCode;
                break;
            }
        }
        return grpCode;
    }

    /**
     * Returns an empty string for an unknown code such as 0.
     */
    public static String getGrpName(long grpCode)
    {
        String name = "";
        for(WatchesGroups w : values())
        {
            if(grpCode == w.grpCode)
            {
                name = w.name;
                break;
            }
        }
        return name;
    }

    /**
     * The int argument widens to long for the compare; no match returns null.
     */
    public static WatchesGroups getWatchesGroup(int grpCode){
        WatchesGroups watchesGrp = null;
        try {
            for (WatchesGroups grp: values()) {
                if(grpCode == grp.grpCode){
                    return grp;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return watchesGrp;
    }
}
