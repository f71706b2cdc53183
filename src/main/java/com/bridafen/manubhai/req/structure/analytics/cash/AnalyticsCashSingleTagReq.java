/*
 * Defines a three-field request record, clCode, tag and stocks, passed in that order with an
 * optional byte array to StructValueSetter; AnalyticsCashCktBreakerReq has the same fields plus
 * exch.
 */
package com.bridafen.manubhai.req.structure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class AnalyticsCashSingleTagReq extends StructBase {

    public AnalyticsCashSingleTagReq() {
        this(null);
    }

    public AnalyticsCashSingleTagReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();

            clCode = new StructString("", 10, "");
            tag = new StructShort("", 0);
            stocks = new StructShort("", 1);

            fields = new BaseStructure[]{clCode, tag, stocks};

            // If this call fails, data is left unassigned while the three fields are already set.
            data = new StructValueSetter(fields, dataReq);

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }
    public StructString clCode;
    public StructShort tag;
    public StructShort stocks;
}
