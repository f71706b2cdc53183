package com.bridafen.manubhai.lib.colorpicker.palettes;

/**
 * Palette of numberOfColors colours computed by a ColorFactory (computed once, when built).
 */
public class FactoryPalette extends Palette {
    private final int[] colors;

    public FactoryPalette(String id, String name, ColorFactory factory, int numberOfColors) {
        this(id, name, factory, numberOfColors, 0);
    }

    public FactoryPalette(String id, String name, ColorFactory factory, int numberOfColors, int numberOfColumns) {
        super(id, name, numberOfColumns);
        colors = new int[numberOfColors];
        for (int i = 0; i < numberOfColors; i++) {
            colors[i] = factory.getColor(i, numberOfColors);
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
