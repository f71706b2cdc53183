package com.bridafen.manubhai.lib;

/**
 * Reads one flag of a per-segment bit mask: bit n of the value, as 0 or 1.
 */
public class BitValue {

    public byte getBitValue(int value, int n) {
        return (byte) ((value >> n) & 1);
    }

    public byte getBitValue(short value, int n) {
        return getBitValue((int) value, n);
    }
}
