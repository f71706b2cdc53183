/*
 * Describes one SIP order-book entry as eighteen StructString fields. They are created with empty
 * defaults and passed in declaration order, with any supplied bytes, to StructValueSetter, whose
 * result becomes the inherited data member. The no-argument constructor forwards null as those
 * bytes. Numeric-looking values such as installmentAmt, noOfInst and qty are held as strings like
 * every other field, so callers convert them themselves.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructSIPOrderBook extends StructBase
{
    public StructString schemeName;
    public StructString schemeCode;
    public StructString transCode;
    public StructString successFlag;
    public StructString uniqueRefNo;
    public StructString orderTime;
    public StructString clientCode;
    public StructString sipRegId;
    public StructString remarks;
    public StructString installmentAmt;
    public StructString noOfInst;
    public StructString startDate;
    public StructString stopDate;
    public StructString freqType;
    public StructString orderNo;
    public StructString qty;
    public StructString buySell;
    public StructString mfCode;


    /**
     * A failure while building any field skips the remaining assignments; the error goes to
     * GlobalClass.onError and the partly built object is still returned.
     */
    public StructSIPOrderBook(byte[] orgData)
    {
        try {

            schemeName = new StructString("schemeName", 200, "");
            schemeCode = new StructString("schemeCode", 30, "");
            transCode = new StructString("transCode", 5, "");
            successFlag = new StructString("successFlag", 3, "");
            uniqueRefNo = new StructString("uniqueRefNo", 30, "");
            orderTime = new StructString("orderTime", 30, "");
            clientCode = new StructString("clientCode", 10, "");
            sipRegId = new StructString("sipRegId", 15, "");
            remarks = new StructString("remarks", 500, "");
            installmentAmt = new StructString("installmentAmt", 15, "");
            noOfInst = new StructString("noOfInst", 15, "");
            startDate = new StructString("startDate", 30, "");
            stopDate = new StructString("stopDate", 30, "");
            freqType = new StructString("freqType", 30, "");
            orderNo = new StructString("orderNo", 20, "");
            qty = new StructString("qty", 10, "");
            buySell = new StructString("buySell", 5, "");
            mfCode= new StructString("mfCode", 5, "");



            // Lists the same eighteen fields in declaration order. This array, not the
            // declarations, is what StructValueSetter sees, so adding a field means placing it
            // here at its intended position.
            fields = new BaseStructure[]{schemeName,schemeCode,transCode,successFlag,uniqueRefNo,orderTime,
                                        clientCode,sipRegId,remarks,installmentAmt,noOfInst,startDate,stopDate,
                                        freqType,orderNo,qty,buySell,mfCode};

            data = new StructValueSetter(fields, orgData);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Forwards null as orgData, keeping the same eighteen-field layout with no incoming bytes.
     */
    public StructSIPOrderBook()
    {
        this(null);
    }


}
