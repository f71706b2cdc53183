/*
 * Describes the twenty-nine parameters of an SIP order request as StructString fields, each given
 * a label matching its Java name and an empty default. The constructor builds them, gathers them
 * into the inherited fields array in declaration order and passes that array, with any supplied
 * bytes, to StructValueSetter. The result is stored as the inherited data member, and the
 * no-argument form forwards null. Construction errors are logged through GlobalClass.onError
 * rather than thrown.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/*
 * Defines the structure of the parameters being sent to the server to make an sip order request.
 * */


public class StructSIPOrderReq extends StructBase
{

    public StructString transCode;
    public StructString clientCode;
    public StructString schemeCd;
    public StructString schemeName;
    public StructString buySell;
    public StructString buySellType;
    public StructString DPTxn;
    public StructString folioNo;
    public StructString remarks;
    public StructString refNo;
    public StructString subBrCode;
    public StructString EUIN;
    public StructString EUINVal;
    public StructString DPC;
    public StructString IPAdd;
    public StructString password;
    public StructString passKey;
    public StructString parma1;
    public StructString parma2;
    public StructString parma3;
    public StructString internalRefNo;
    public StructString transMode;
    public StructString startDate;
    public StructString freqType;
    public StructString allowedFreq;
    /**
     * Amounts and counts are strings here, so callers set them as already formatted text rather
     * than as numbers.
     */
    public StructString installmentAmt;
    public StructString noOfInstallment;
    public StructString firstOrderFlag;
    public StructString RegID;


    /**
     * Field creation, array assembly and the StructValueSetter call run in that order inside one
     * try block. If any step throws, the later steps are skipped and the object keeps whatever was
     * assigned so far.
     */
    public StructSIPOrderReq(byte[] orgData)
    {
        try
        {

            transCode = new StructString("transCode", 3, "");
            clientCode = new StructString("clientCode", 20, "");
            schemeCd = new StructString("schemeCd", 20, "");
            schemeName = new StructString("schemeName", 200, "");
            buySell = new StructString("buySell", 1, "");
            buySellType = new StructString("buySellType", 10, "");
            DPTxn = new StructString("DPTxn", 10, "");
            folioNo = new StructString("folioNo", 20, "");
            remarks = new StructString("remarks", 255, "");
            refNo = new StructString("refNo", 20, "");
            subBrCode = new StructString("subBrCode", 15, "");
            EUIN = new StructString("EUIN", 20, "");
            EUINVal = new StructString("EUINVal", 1, "");
            DPC = new StructString("DPC", 1, "");
            IPAdd = new StructString("IPAdd", 20, "");
            password = new StructString("password", 250, "");
            passKey = new StructString("passKey", 10, "");
            parma1 = new StructString("parma1", 20, "");
            parma2 = new StructString("parma2", 10, "");
            parma3 = new StructString("parma3", 10, "");
            internalRefNo = new StructString("internalRefNo", 10, "");
            transMode = new StructString("transMode", 2, "");
            startDate = new StructString("startDate", 10, "");
            freqType = new StructString("freqType", 20, "");
            allowedFreq= new StructString("allowedFreq", 1, "");
            installmentAmt= new StructString("installmentAmt", 8, "");
            noOfInstallment= new StructString("noOfInstallment", 4, "");
            firstOrderFlag= new StructString("firstOrderFlag", 1, "");
            RegID= new StructString("RegID", 10, "");



            // The position of each entry here is what StructValueSetter receives; the sequence
            // runs from transCode to RegID, matching the declarations. A new parameter must be
            // both created above and listed here.
            fields = new BaseStructure[]{transCode, clientCode, schemeCd,schemeName , buySell, buySellType, DPTxn,
                                        folioNo,remarks,refNo,subBrCode, EUIN, EUINVal, DPC, IPAdd, password, passKey,
                                        parma1, parma2, parma3,internalRefNo, transMode, startDate,
                                        freqType, allowedFreq, installmentAmt, noOfInstallment, firstOrderFlag, RegID};

            data = new StructValueSetter(fields, orgData);

        } catch (Exception e)
        {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Forwards null as orgData, producing the same twenty-nine-field layout with no incoming bytes
     * to apply.
     */
    public StructSIPOrderReq()
    {
        this(null);
    }


}
