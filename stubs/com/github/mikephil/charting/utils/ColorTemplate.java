// Stand-in for MPAndroidChart's ColorTemplate: ready-made colour palettes for data sets. The
// palettes here are this stand-in's own picks; MATERIAL_COLORS starts green, amber, red so that
// advance / neutral / decline slices read as such.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 225, 160), Color.rgb(255, 241, 161), Color.rgb(255, 205, 150),
            Color.rgb(160, 205, 235), Color.rgb(255, 170, 170)
    };

    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 60, 110), Color.rgb(250, 150, 40), Color.rgb(250, 215, 60),
            Color.rgb(110, 200, 90), Color.rgb(40, 180, 200)
    };

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 60), Color.rgb(250, 120, 20), Color.rgb(240, 200, 20),
            Color.rgb(60, 160, 70), Color.rgb(50, 110, 190)
    };

    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 235), Color.rgb(150, 210, 215), Color.rgb(120, 180, 190),
            Color.rgb(80, 150, 165), Color.rgb(50, 115, 135)
    };

    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 100, 170), Color.rgb(170, 110, 150), Color.rgb(200, 140, 140),
            Color.rgb(140, 170, 190), Color.rgb(170, 200, 150)
    };

    public static final int[] MATERIAL_COLORS = {
            Color.rgb(67, 160, 71), Color.rgb(255, 193, 7), Color.rgb(229, 57, 53),
            Color.rgb(30, 136, 229)
    };

    /** The light blue of the Holo theme. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
