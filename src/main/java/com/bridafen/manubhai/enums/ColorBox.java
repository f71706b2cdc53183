/*
 * Enum for three chart color slots, each with a short code and a label, plus a lookup that returns
 * the default color for a slot.
 */
package com.bridafen.manubhai.enums;

import android.graphics.Color;

public enum ColorBox
{
    VOLUME(0,"Volume"),RISING(1,"Rising"),FALLING(2,"Falling");

    public short value;
    public String name;

    ColorBox(int code, String name)
    {
        this.value = (short) code;
        this.name = name;
    }

    /**
     * Returns an opaque ARGB int packed by Color.rgb; the starting 0 is returned only for a
     * constant that has no case.
     */
    public static int getDefColor(ColorBox colorBox)
    {
        int defColor = 0;
        switch (colorBox)
        {
            case VOLUME:
                defColor = Color.rgb(255, 109, 0);
                break;

            case RISING:
                defColor = Color.rgb(100, 173, 2);
                break;

            case FALLING:
                defColor = Color.rgb(243, 149, 51);
                break;
        }

        return defColor;
    }
}
