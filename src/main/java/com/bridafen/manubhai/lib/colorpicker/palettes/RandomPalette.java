package com.bridafen.manubhai.lib.colorpicker.palettes;

import android.graphics.Color;

import java.util.Random;

/**
 * Palette of numberOfColors random, fully opaque colours, drawn when the palette is built.
 */
public class RandomPalette extends Palette {
    private final int[] colors;

    public RandomPalette(String id, String name, int numberOfColors) {
        super(id, name, 0);
        Random random = new Random();
        colors = new int[numberOfColors];
        for (int i = 0; i < numberOfColors; i++) {
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
    }

    @Override
    public int getNumberOfColors() {
        return colors.length;
    }

    @Override
    public int getColor(int index) {
        return colors[index];
    }
}
