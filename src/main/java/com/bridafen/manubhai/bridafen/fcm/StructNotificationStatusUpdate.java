/*
 * Request 761 payload, a delivery receipt: an int notification id, then a 10-character client
 * code, 20-character type, and two 30-character times for when the receipt was built and when the
 * notification was delivered.
 */
package com.bridafen.manubhai.bridafen.fcm;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructNotificationStatusUpdate extends StructBase {

    public StructInt id;
    public StructString type,clCode,time,sendTime;

    public StructNotificationStatusUpdate() {
        this(null);
    }

    /**
     * Called with null when building a receipt to send. Any failure is reported through
     * GlobalClass.onError instead of being thrown.
     */
    public StructNotificationStatusUpdate(byte[] bytes) {
        try {
            id = new StructInt("id", 0);
            clCode = new StructString("clCode", 10, "");
            type = new StructString("type", 20, "");
            time = new StructString("time" , 30 , "");
            sendTime = new StructString("sendTime" , 30 , "");

            // Field order here is the byte order on the wire; adding or moving a field changes the
            // layout the server reads.
            fields = new BaseStructure[]{id, clCode, type, time, sendTime};
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }
}
