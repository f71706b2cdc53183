/*
 * Enum giving each color key a numeric code from 1 to 14 and its name as a string, both held in
 * public fields set by the constructor.
 */
package com.bridafen.manubhai.enums;

public enum AppColor {
    themeColorY(1,"themeColorY"),txtcolor(2,"txtcolor"),black(3,"black"),tick_up(4,"tick_up"),tick_down(5,"tick_down"),blueheadercolor(6,"blueheadercolor")
    ,sushilblack(7,"sushilblack"),graycolor(8,"graycolor"),lightblue(9,"lightblue"),valuecolor(10,"valuecolor"),orange(11,"orange"),
    purple(12,"purple"),buygreenn(13,"buygreenn"),sellredn(14,"sellredn");

    public int value;
    public String name;

    AppColor(int value, String name) {
        // Codes 1 to 14 fit in a short, so the cast keeps each value unchanged before it widens
        // back to int.
        this.value = (short)value;
        this.name = name;
    }
}
