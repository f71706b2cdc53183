/*
 * Defines a request record of clientCode and three int fields, type, segment and timePeriod,
 * passed in that order with an optional byte array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.cb;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructCBDBChartReq extends StructBase {

    public StructCBDBChartReq() {
        this(null);
    }

    public StructCBDBChartReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clientCode = new StructString("", 10, "");
            // The three int fields share identical arguments, so only their position in the array
            // distinguishes them.
            type = new StructInt("", 0);
             segment = new StructInt("", 0);
            timePeriod = new StructInt("", 0);
            // StructDBReq holds segment and timePeriod too, but as StructByte and without type.
            fields = new BaseStructure[]{clientCode, type, segment, timePeriod};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }
    public StructString clientCode;
    public StructInt type;
    public StructInt segment;
    public StructInt timePeriod;
}
