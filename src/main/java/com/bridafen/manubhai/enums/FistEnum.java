/*
 * Enum of three menu entries, each with a short index 0 to 2 and a display label.
 */
package com.bridafen.manubhai.enums;

public enum FistEnum {
    LIVERMS(0,"Live RMS"),BACKOFFICE(1,"Back Office"),KYC(2,"KYC");
    public short index;
    public String name;

    FistEnum(int index, String name) {
        this.index = (short)index;
        this.name = name;
    }
}
