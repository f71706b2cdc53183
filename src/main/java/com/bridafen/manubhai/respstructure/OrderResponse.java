/*
 * Wraps a response made of a 300-byte message and a date, either decoded from a body or left
 * empty.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Date;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructString;
import structure.StructValueSetter;

public class OrderResponse extends StructBase {


    public StructString msg;
    public StructDate time;

    public OrderResponse() {
        init();
        data = new StructValueSetter(fields);
    }

    public OrderResponse(byte[] body) {
        try {
            init();
            // init runs inside the try here, so a failure while building the fields is reported
            // rather than thrown.
            data = new StructValueSetter(fields, body);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }

    }

     private void init () {
        className = this.getClass().getName();
        msg = new StructString("Msg", 300, "");
        // Defaults to the moment of construction, which is the value an empty instance carries.
        time = new StructDate("CurrDate", new Date());
        fields = new BaseStructure[] {msg, time};
    }


}
