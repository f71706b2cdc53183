/*
 * Defines a switch order request message as fourteen typed fields, used either to build an
 * outgoing message or to read one from received bytes. Both constructors call init to create the
 * fields with their sizes and defaults and collect them into fields. They then wrap that array in
 * a StructValueSetter stored in data, with the byte array when receiving and without it when
 * sending.
 */
package com.bridafen.manubhai.sudip.MFdevelopment.structures;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructChar;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class SwitchOrderEntryReq extends StructBase {
    public StructString transactionCode;
    public StructString clientCode;
    public StructString fromSchemeCode;

    public StructString toSchemeCode;
    public StructByte buysell;
    public StructString buysellType;
    public StructChar dptxn;
    public StructMoney switchAmt, switchUnit;
    public StructChar allUnitFlag;

    public StructString folioNo;
    public StructString euinNo;
    public StructChar euinVal;
    public StructChar minRedeem;


    // this used for receving data
    public SwitchOrderEntryReq(byte[] data) {
        try {
            init();

            // init must run first because StructValueSetter is given the fields array that init
            // builds; any exception is printed, and this constructor then leaves data unassigned.
            this.data = new StructValueSetter(fields, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // use for sending data
    public SwitchOrderEntryReq() {
        init();
        // Unlike the receiving constructor, exceptions thrown by StructValueSetter are not caught
        // here and reach the caller.
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        try {
            className = getClass().getName();
            // Each string field gets a fixed length (3, 20 or 10) and an empty default; the char
            // and money fields default to 'C', 'N' or 0.
            transactionCode = new StructString("transactionCode", 3, "");
            clientCode = new StructString("clientCode", 20, "");
            fromSchemeCode = new StructString("fromSchemeCode", 20, "");
            toSchemeCode = new StructString("toSchemeCode", 20, "");
            buysell = new StructByte("Token", 0);
            buysellType = new StructString("buysellType", 10, "");
            dptxn = new StructChar("dptxn", 'C');
            switchAmt = new StructMoney("switchAmt", 0f);
            switchUnit = new StructMoney("switchUnit", 0f);
            allUnitFlag = new StructChar("allUnitFlag", 'N');

            folioNo = new StructString("folioNo", 20, "");
            euinNo = new StructString("euinNo", 20, "");
            euinVal = new StructChar("euinVal", 'N');
            minRedeem = new StructChar("euinVal", 'N');
            // This order is the order in which the fields are handed to StructValueSetter, so
            // adding a field means creating it above and placing it at the right spot here.
            fields = new BaseStructure[]{transactionCode, clientCode, fromSchemeCode, toSchemeCode, buysell, buysellType, dptxn, switchAmt, switchUnit, allUnitFlag, folioNo, euinNo, euinVal, minRedeem};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
