/*
 * Maps the reply to the payout-information request (8020) onto five fixed-width string fields.
 * They are client code (10), account number, bank name and bank id (50 each) and ledger amount
 * (20). The order of the fields array sets their byte layout. The no-argument constructor passes
 * null data, giving an empty struct to fill.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferPayoutInfo extends StructBase //payout infromation
{
    public StructString clientCode, accNo, bankName, bankId, ledgerAmt;

    public FundTransferPayoutInfo(byte[] refData)
    {
        try {
            clientCode = new StructString("", 10, "");
            accNo = new StructString("", 50, "");
            bankName = new StructString("", 50, "");
            bankId = new StructString("", 50, "");
            ledgerAmt = new StructString("", 20, "");

            fields = new BaseStructure[]{clientCode, accNo, bankName, bankId, ledgerAmt};
            data = new StructValueSetter(this.fields, refData);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
    }

    public FundTransferPayoutInfo() {
        this(null);
    }
}
