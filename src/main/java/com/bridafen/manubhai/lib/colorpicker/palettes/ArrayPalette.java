package com.bridafen.manubhai.lib.colorpicker.palettes;

/**
 * Palette of fixed colours given as an array of ARGB ints.
 */
public class ArrayPalette extends Palette {
    private final int[] colors;

    public ArrayPalette(String id, String name, int[] colors) {
        this(id, name, colors, 0);
    }

    public ArrayPalette(String id, String name, int[] colors, int numberOfColumns) {
        super(id, name, numberOfColumns);
        this.colors = colors.clone();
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
