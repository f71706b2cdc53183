/*
 * Holds one fixed-layout record of mtm, trades, ladger, segment and tp, parsed by
 * StructValueSetter in that order. Unlike the chart classes, it has no count header, so the caller
 * passes exactly one record's bytes.
 */
package com.bridafen.manubhai.respstructure.cb;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructValueSetter;

public class StructCBDBResp extends StructBase {

    public StructMoney mtm;
    public StructInt trades;
    public StructMoney ladger;
    public StructByte segment;
    public StructByte tp;

    public StructCBDBResp() {
        // Passing null leaves every field at its default, which gives a blank record to fill or to
        // measure.
        this(null);
    }

    public StructCBDBResp(byte[] data) {
        try {
            this.className = getClass().getName();
            this.mtm = new StructMoney("", 0.0F);
            this.trades = new StructInt("", 0);
            this.ladger = new StructMoney("", 0.0F);
            this.segment = new StructByte("", 0);
            this.tp = new StructByte("", 0);
            // The order of this array sets the byte order of the five values.
            this.fields = new BaseStructure[]{mtm, trades, ladger, segment, tp};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

}
