/*
 * Holds one chart record of a date and an mtm money value, read from or written to bytes through
 * StructValueSetter. The exch value is kept beside the record but is not part of its bytes.
 */
package com.bridafen.manubhai.respstructure.cb;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructMoney;
import structure.StructValueSetter;

public class StructCBDBChartResp extends StructBase {

    public StructDate date;
    /**
     * Not listed in fields, so it is neither parsed from bytes nor written by the parent's
     * setByteData. It is set only through setExch.
     */
    private Exch exch;
    public StructMoney mtm;

    public StructCBDBChartResp() {
        this(null);
    }

    public StructCBDBChartResp(byte[] data) {
        try {
            this.className = getClass().getName();
            this.date = new StructDate("", 0);
            this.mtm = new StructMoney("", 0.0F);
            // This order, date then mtm, sets the byte layout of each record.
            this.fields = new BaseStructure[]{date, mtm};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }
    public Exch getExch() {
        return exch;
    }

    public void setExch(Exch exch) {
        this.exch = exch;
    }
}
