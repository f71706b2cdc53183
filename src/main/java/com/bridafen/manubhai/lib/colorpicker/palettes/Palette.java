package com.bridafen.manubhai.lib.colorpicker.palettes;

/**
 * A named set of colours shown as a grid in the colour picker. The id is what a caller stores to
 * reopen the picker on the same palette; the name is shown to the user.
 */
public abstract class Palette {
    private final String id;
    private final String name;
    private final int numberOfColumns;

    /**
     * numberOfColumns 0 or less lets the grid pick a near-square layout.
     */
    protected Palette(String id, String name, int numberOfColumns) {
        this.id = id;
        this.name = name;
        this.numberOfColumns = numberOfColumns;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public abstract int getNumberOfColors();

    public abstract int getColor(int index);

    /**
     * The colour as #RRGGBB.
     */
    public String getColorName(int index) {
        return String.format("#%06X", 0xFFFFFF & getColor(index));
    }

    /**
     * Columns of the grid: the given number, or the smallest square that holds all colours (16
     * colours: 4 columns).
     */
    public int getNumberOfColumns() {
        if (numberOfColumns > 0) {
            return numberOfColumns;
        }
        return Math.max(1, (int) Math.ceil(Math.sqrt(getNumberOfColors())));
    }
}
