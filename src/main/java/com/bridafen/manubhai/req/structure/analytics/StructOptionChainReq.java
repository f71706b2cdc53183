/*
 * Defines a request record of clientCode, symbol, expiry, stocks and expiryValue, built by the
 * constructor and handed in that order with an optional byte array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.analytics;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructOptionChainReq extends StructBase {

    public StructOptionChainReq() {
        this(null);
    }

    public StructOptionChainReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clientCode = new StructString("", 10, "");
            symbol = new StructString("", 15, "");
            expiry = new StructDate("", 0);
            stocks = new StructShort("", 1);
            // Unlike the other fields here, expiryValue gets a nonempty first argument, its own
            // name; stocks is otherwise built with identical arguments.
            expiryValue = new StructShort("expiryValue", 1);
            fields = new BaseStructure[]{clientCode, symbol, expiry, stocks, expiryValue};
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            // Failures are logged with the class name and not rethrown.
            GlobalClass.onError("Error in " + className, e);
        }
    }
    public StructString clientCode, symbol;
    public StructDate expiry;
    public StructShort stocks;
    public StructShort expiryValue;
}
