/*
 * Four entries, each pairing a numeric ID from 0 to 3 with display text.
 */
package com.bridafen.manubhai.mf.helper;

public enum mfTitleEnum {

    OPEN_MF(0,"OPEN MFs"),
    SIP_MF(1,"SIP"),
    SPREAD_MF(2,"SPREAD"),
    SWITCH_MF(3,"SWITCH");


    public int ID;
    public String name;

    private mfTitleEnum(int ID,String name){
        this.ID=ID;
        this.name=name;
    }
}
