package com.bridafen.manubhai.lib.colorpicker.palettes;

import android.graphics.Color;

/**
 * Shades of one hue (degrees, 0..360), from pale to dark: the first half of the palette raises
 * the saturation at full brightness, the second half lowers the brightness at full saturation.
 */
public class ColorShadeFactory implements ColorFactory {
    private final float hue;

    public ColorShadeFactory(float hue) {
        this.hue = hue;
    }

    @Override
    public int getColor(int index, int count) {
        float saturation;
        float value;
        if (count <= 1) {
            saturation = 1f;
            value = 1f;
        } else {
            float position = (float) index / (count - 1);
            if (position < 0.5f) {
                saturation = 0.15f + 0.85f * (position * 2f);
                value = 1f;
            } else {
                saturation = 1f;
                value = 1f - 0.75f * ((position - 0.5f) * 2f);
            }
        }
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}
