/*
 * Request record for an orders or trades report. It holds a 10-character client code, a start and
 * an end exchange time, and a token, listed in that order in fields for StructValueSetter.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class OrdersTradesReportRequest extends StructBase
{
    public StructString clientCode;
    public StructDate startExchTime;
    public StructDate endExchTime;
    public StructInt token;

    public OrdersTradesReportRequest() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Decoding errors are reported through GlobalClass.onError rather than thrown, so the caller
     * gets an object whose data may be null.
     */
    public OrdersTradesReportRequest(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }

    /**
     * Shared by both constructors so the field objects and their order are defined once. It must
     * run before any StructValueSetter is built on fields.
     */
    private void init() {
        this.className = this.getClass().getName();
        this.clientCode = new StructString("ClientCode", 10, "");
        this.startExchTime = new StructDate("StartExchTime", 0);
        this.endExchTime = new StructDate("EndExchTime", 0);
        this.token = new StructInt("Token", 0);
        this.fields = new BaseStructure[] { this.clientCode, this.startExchTime, this.endExchTime, this.token };
    }
}
