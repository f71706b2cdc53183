/*
 * Defines a two-field request record, clCode then stocks, handed with an optional byte array to
 * StructValueSetter and kept in the inherited data field.
 */
package com.bridafen.manubhai.req.structure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class RisingFallingReq extends StructBase {

    public RisingFallingReq() {
        this(null);
    }

    public RisingFallingReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();
            clCode = new StructString("", 10, "");
            stocks = new StructShort("", 1);

            // This is the same array as in AnalyticsCashSingleTagReq, without tag.
            fields = new BaseStructure[]{clCode, stocks};

            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            // Errors are logged with the class name, which is set first so the message can name
            // the class.
            GlobalClass.onError("Error in "+className, e);
        }
    }

    public StructString clCode;
    public StructShort stocks;
}
