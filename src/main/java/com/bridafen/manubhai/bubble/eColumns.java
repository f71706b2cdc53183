/*
 * Two column counts, one and three, each carrying its number in value.
 */
package com.bridafen.manubhai.bubble;

public enum eColumns {
    ONE(1), THREE(3);


    public int value;

    eColumns(int col) {
        this.value = col;
    }
}
