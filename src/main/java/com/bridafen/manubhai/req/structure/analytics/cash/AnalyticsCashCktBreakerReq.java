/*
 * Defines a request record of clCode, tag, exch and stocks, and hands them in that order with an
 * optional byte array to StructValueSetter.
 */
package com.bridafen.manubhai.req.structure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class AnalyticsCashCktBreakerReq extends StructBase {

    public AnalyticsCashCktBreakerReq() {
        this(null);
    }

    public AnalyticsCashCktBreakerReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clCode = new StructString("", 10, "");
            // tag and exch are built with identical arguments, so only their order in the array
            // separates them.
            tag = new StructShort("", 0);
            exch = new StructShort("", 0);
            stocks = new StructShort("", 1);

            fields = new BaseStructure[]{clCode, tag, exch, stocks};

            data = new StructValueSetter(fields, dataReq);
        } catch (Exception e) {
            // Failures go to StaticMethods.showException; className is set but is not part of the
            // report.
            StaticMethods.showException(e);
        }
    }
    public StructString clCode;
    public StructShort tag, exch;
    public StructShort stocks;
}
