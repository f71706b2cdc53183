/*
 * Three period choices numbered one to three, each holding a short code and padded label.
 */
package com.bridafen.manubhai.enums.cb;

public enum TimePeriod {
    ONEWEEK(1," 1 Week "),TWOWEEK(2," 2 Week "),ONEMONTH(3," 1 Month ");
    public short value;
    public String name;

    TimePeriod(int value,String name){
        this.value=(short)value;
        this.name=name;
    }
}
