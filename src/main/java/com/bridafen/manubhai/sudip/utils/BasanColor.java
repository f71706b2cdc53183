/*
 * Fixed opaque colour constants, each built once when the class loads with Color.argb from alpha,
 * red, green and blue values.
 */
package com.bridafen.manubhai.sudip.utils;

import android.graphics.Color;

public class BasanColor {

    public final static int WHITE = Color.argb(255, 232, 238, 252);
    public final static int TICK_DOWN = Color.argb(255, 255, 51, 0);
    public final static int TICK_UP = Color.argb(255, 9, 184, 62);
    public final static int BASAN = Color.argb(255, 245, 125, 0);
    public final static int YELLOW = Color.argb(255, 204, 179, 14);
    public static final int GRAY = Color.argb(255, 28, 28, 28);

}
