package com.bridafen.manubhai.lib.colorpicker.palettes;

import android.graphics.Color;

/**
 * Hues spread evenly round the colour wheel at a fixed saturation and value (both 0..1); with
 * 16 colours the hue steps by 22.5 degrees starting at red.
 */
public class RainbowColorFactory implements ColorFactory {
    private final float saturation;
    private final float value;

    public RainbowColorFactory() {
        this(1f, 1f);
    }

    public RainbowColorFactory(float saturation, float value) {
        this.saturation = saturation;
        this.value = value;
    }

    @Override
    public int getColor(int index, int count) {
        float hue = 360f * index / Math.max(1, count);
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}
