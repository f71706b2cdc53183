/*
 * Lists four toggle button states, each carrying a numeric code v from 0 to 3.
 */
package com.bridafen.manubhai.customToggleButton;

public enum State {
    LEFT(0),
    LEFT_TO_RIGHT(1),
    RIGHT(2),
    RIGHT_TO_LEFT(3);

    public int v;

    State(int value) {
        this.v = value;
    }

}
