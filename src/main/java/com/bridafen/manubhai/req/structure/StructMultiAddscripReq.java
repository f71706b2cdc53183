/*
 * Request record carrying a batch of scrip codes, with a count in front and a completion flag at
 * the end. Both constructors set scripArrLength to 100 before init, which sizes the scrip array
 * and fields from it.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMultiAddscripReq extends StructBase
{
    public StructShort numOfScrip;
    public StructInt[] scripCode;
    public StructShort complete;
    /**
     * Read only by init during construction. Changing it later through the setter leaves the
     * arrays already built at their original size.
     */
    private int scripArrLength;

    public StructMultiAddscripReq() {
        this.scripArrLength = 100;
        try {
            this.init();
            this.data = new StructValueSetter(this.fields);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in structure: " + this.className, ex);
        }
    }

    public StructMultiAddscripReq(final byte[] data) {
        this.scripArrLength = 100;
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in structure: " + this.className, ex);
        }
    }

    /**
     * scripArrLength must already be set when this runs, which is why both constructors assign it
     * before calling init.
     */
    private void init() {
        this.className = this.getClass().getName();
        this.numOfScrip = new StructShort("NumOfScrip", 0);
        this.scripCode = new StructInt[this.scripArrLength];
        for (int i = 0; i < this.scripArrLength; ++i) {
            this.scripCode[i] = new StructInt("ScripCode" + i, 0);
        }
        this.complete = new StructShort("DComplete", 0);
        // numOfScrip takes slot 0 and each scripCode[j] takes slot j + 1. With 100 codes,
        // scripCode[0] lands in slot 1 and scripCode[99] in slot 100, while complete takes the
        // final slot of the array.
        this.fields = new BaseStructure[this.scripArrLength + 8];
        this.fields[0] = this.numOfScrip;
        for (int j = 0; j < this.scripCode.length; ++j) {
            this.fields[j + 1] = this.scripCode[j];
        }
        this.fields[this.fields.length - 1] = this.complete;
    }

    public int getScripArrLength() {
        return this.scripArrLength;
    }

    public void setScripArrLength(final int scripArrLength) {
        this.scripArrLength = scripArrLength;
    }
}
