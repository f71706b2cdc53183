/*
 * Enum of net position filters: ALL is 0, OPEN 1 and SQUARED 2, each with its name.
 */
package com.bridafen.manubhai.enums;

public enum NetPosition {
    ALL("ALL",0),
    OPEN("OPEN",1),
    SQUARED("SQUARED",2);


    public String name;
    public int value;

    NetPosition(String name,int value)
    {
        this.name = name;
        this.value=  value;
    }
}
