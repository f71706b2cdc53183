/*
 * Holds a pair of option details, one slot for the call side and one for the other side, plus a
 * list of scrip codes. The single-item setGsdList routes an item into a slot by the option type
 * read from its name, while the array setter replaces both slots at once.
 */
package com.bridafen.manubhai.bridafen.watches;

import com.bridafen.manubhai.req.structure.GroupScripDetails;

import java.util.ArrayList;

public class OptionsScrip {
    private ArrayList<Integer> scripCodeList;
    /**
     * Compared case-insensitively with the third dash-separated part of a scrip name in
     * setGsdList; put is not compared anywhere in this class.
     */
    public String call = "CE";
    public String put = "PE";
    private GroupScripDetails[] gsdListArr;
    public OptionsScrip()
    {
        scripCodeList = new ArrayList<>();
        // Index 0 holds the call entry and index 1 every other entry.
        gsdListArr = new GroupScripDetails[2];
    }

    public GroupScripDetails[] getGsdList() {
        return gsdListArr;
    }

    public void setGsdList(GroupScripDetails[] gsdList) {
        this.gsdListArr = gsdList;
    }

    /**
     * The name must have at least three dash-separated parts, or the indexing throws. A name like
     * "A-B-ce" matches call ignoring case and goes to slot 0, while "A-B-PE" goes to slot 1. A
     * later item of the same kind overwrites the earlier one.
     */
    public void setGsdList(GroupScripDetails gsdList) {
        String[] scripName = gsdList.scripName.getValue().split("-");
        if(scripName[2].equalsIgnoreCase(call))
        {
            gsdListArr[0] = gsdList;
        }
        else
        {
            gsdListArr[1] = gsdList;
        }
    }

    /**
     * The previous list is emptied before it is replaced, so any other holder of that old list
     * sees it cleared.
     */
    public void setScripCodeList(ArrayList<Integer> scripCodeList) {
        this.scripCodeList.clear();
        this.scripCodeList = scripCodeList;
    }

    public int getIndex(String scripCode)
    {
        scripCodeList.indexOf(scripCode);
        return -1;
    }
}
