/*
 * Request 762 payload: a 10-character client code and a 30-character time, turned into bytes in
 * field order by StructValueSetter.
 */
package com.bridafen.manubhai.bridafen.fcm;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructNotificationReq extends StructBase {

    public StructString clCode, time;

    public StructNotificationReq() {
        this(null);
    }

    /**
     * A null array gives a struct filled with the defaults to be set before sending. If building
     * fails, the error goes to GlobalClass.onError and data may stay null.
     */
    public StructNotificationReq(byte[] bytes) {
        try {
            clCode = new StructString("clCode", 10, "");
            time = new StructString("time" , 30 , "");

            // The array order fixes the byte layout, so it must match what the server expects.
            fields = new BaseStructure[]{clCode, time};
            data = new StructValueSetter(fields, bytes);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }
}
