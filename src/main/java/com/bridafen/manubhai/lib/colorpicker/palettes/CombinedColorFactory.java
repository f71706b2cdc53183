package com.bridafen.manubhai.lib.colorpicker.palettes;

/**
 * Joins several factories: the palette is split into equal consecutive parts, one per factory, and
 * each part is that factory's colours for a palette of the part's size. With 2 factories and 16
 * colours, colours 0..7 come from the first and 8..15 from the second.
 */
public class CombinedColorFactory implements ColorFactory {
    private final ColorFactory[] factories;

    public CombinedColorFactory(ColorFactory... factories) {
        this.factories = factories.clone();
    }

    @Override
    public int getColor(int index, int count) {
        int parts = factories.length;
        int part = Math.min(parts - 1, index * parts / Math.max(1, count));
        int partStart = (part * count + parts - 1) / parts;
        int partEnd = ((part + 1) * count + parts - 1) / parts;
        return factories[part].getColor(index - partStart, Math.max(1, partEnd - partStart));
    }
}
