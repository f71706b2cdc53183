/*
 * Fixed-width payout request struct with eight string fields of width 10 each. The byte layout
 * follows the order of the fields array, not the declaration order: amt comes after ledgerAmt and
 * source is last. The no-argument constructor passes null data to start an empty struct, whose
 * values are then set field by field before serialising.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferPayoutOutReq extends StructBase
{
    public StructString clientCode, loginId,accNo, amt, bankName, bankId, ledgerAmt,source;

    public FundTransferPayoutOutReq(byte[] refData)
    {
        try {
            clientCode = new StructString("", 10, "");
            loginId = new StructString("", 10, "");
            accNo = new StructString("", 10, "");
            bankName = new StructString("", 10, "");
            bankId = new StructString("", 10, "");
            ledgerAmt = new StructString("", 10, "");
            amt = new StructString("", 10, "");
            source = new StructString("", 10, "");

            fields = new BaseStructure[]{clientCode, loginId, accNo, bankName, bankId, ledgerAmt, amt,source};
            data = new StructValueSetter(this.fields, refData);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }

    public FundTransferPayoutOutReq() {
        this(null);
    }
}
