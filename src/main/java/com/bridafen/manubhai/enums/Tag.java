/*
 * Enum of tag values 0, 1, 2, 3 and 5; no constant has 4.
 */
package com.bridafen.manubhai.enums;

public enum Tag {
    TAG0(0),TAG1(1),TAG2(2),TAG3(3),TAG5(5);
    public int value;
    Tag(int value) {
        this.value = value;
    }
}
