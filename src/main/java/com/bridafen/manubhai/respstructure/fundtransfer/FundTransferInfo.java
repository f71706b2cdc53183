/*
 * Describes one fund-transfer transaction as thirteen typed fields. It binds them, in the order
 * listed in fields, to a StructValueSetter built from the given bytes, or from null through the
 * no-arg constructor. Construction errors go to GlobalClass.onError instead of propagating.
 */
package com.bridafen.manubhai.respstructure.fundtransfer;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Date;

import structure.BaseStructure;
import structure.StructBigMoney;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class FundTransferInfo extends StructBase{
	
	public StructString clientCode;
	public StructString bank_Txn;
	public StructString mmp_Txn;
	public StructString f_Code;
	public StructString merchantId;
	public StructString mer_Txn;
	public StructBigMoney amt;
	public StructMoney surCharge;
	public StructString prodId;
	public StructInt bankCode;
	public StructString txnStatus;
	public StructDate txnDate;
	public StructString accNO;
	
	public FundTransferInfo() {
		this(null);
	}

	/**
	 * The widths given here fix each string's slot: client code 10, the three transaction ids 30
	 * each, f_Code and merchantId 50, product id 7, status 50 and account number 20.
	 */
	public FundTransferInfo(byte[] _byte) {
		try {
			clientCode = new StructString("", 10, "");
			bank_Txn = new StructString("", 30, "");
			mmp_Txn = new StructString("", 30, "");
			f_Code = new StructString("", 50, "");
			merchantId = new StructString("", 50, "");
			mer_Txn = new StructString("", 30, "");
			// amt is a StructBigMoney seeded with a double, while surCharge is a StructMoney
			// seeded with a float.
			amt = new StructBigMoney("", 0.0);
			surCharge = new StructMoney("", 0.0F);
			prodId = new StructString("", 7, "");
			bankCode = new StructInt("", 0);
			txnStatus = new StructString("", 50, "");
			// txnDate starts out as the moment this object is built.
			txnDate = new StructDate("", new Date());
			accNO = new StructString("", 20, "");
			
			// StructValueSetter receives only this array, so a field added above must also be
			// listed here to be part of the structure.
			fields = new BaseStructure[]{clientCode, bank_Txn, mmp_Txn, f_Code, 
										 merchantId, mer_Txn, amt, surCharge, 
										 prodId, bankCode, txnStatus, txnDate, accNO};
			
			data = new StructValueSetter(fields, _byte);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}

	@Override
	public String toString() {
		return "FundTransferInfo{" + "clientCode=" + clientCode + ", bank_Txn=" + bank_Txn + ", mmp_Txn=" + mmp_Txn + ", f_Code=" + f_Code + ", merchantId=" + merchantId + ", mer_Txn=" + mer_Txn + ", amt=" + amt + ", surCharge=" + surCharge + ", prodId=" + prodId + ", bankCode=" + bankCode + ", txnStatus=" + txnStatus + ", txnDate=" + txnDate + ", accNO=" + accNO + '}';
	}
}
