package com.bridafen.manubhai.lib.colorpicker.palettes;

/**
 * Computes colour number index of a palette of count colours. The constants are ready-made
 * factories: RAINBOW (all hues), PASTEL (all hues, pale) and the shades of single hues.
 */
public interface ColorFactory {
    ColorFactory RAINBOW = new RainbowColorFactory();
    ColorFactory PASTEL = new RainbowColorFactory(0.35f, 1f);
    ColorFactory RED = new ColorShadeFactory(0);
    ColorFactory ORANGE = new ColorShadeFactory(30);
    ColorFactory YELLOW = new ColorShadeFactory(60);
    ColorFactory GREEN = new ColorShadeFactory(120);
    ColorFactory CYAN = new ColorShadeFactory(180);
    ColorFactory BLUE = new ColorShadeFactory(240);
    ColorFactory PURPLE = new ColorShadeFactory(280);
    ColorFactory PINK = new ColorShadeFactory(320);

    int getColor(int index, int count);
}
