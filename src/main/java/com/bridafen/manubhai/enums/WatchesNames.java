/*
 * Enum of the three mover list kinds, each with its display title.
 */
package com.bridafen.manubhai.enums;

public enum WatchesNames {
    TOPTRADED("Top Traded"),BSESTMOVERS("Best Movers"),WORSTMOVERS("Worst Movers");
    public String name;
    WatchesNames(String name) {
        this.name = name;
    }
}
