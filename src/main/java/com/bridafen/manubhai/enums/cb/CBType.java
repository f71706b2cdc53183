/*
 * Lists three choices, each carrying a short numeric code and a space-padded display label.
 */
package com.bridafen.manubhai.enums.cb;

public enum CBType {
    MTM(1," MTM "),LADGER(2," Ladger "),TURNOVER(3," TurnOver ");
    public short value;
    public String name;

    CBType(int value,String name){
        this.value=(short)value;
        this.name=name;
    }
}
