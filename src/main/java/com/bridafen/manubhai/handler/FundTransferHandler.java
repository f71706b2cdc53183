/*
 * Gathers the credentials and bank account details needed to build a fund transfer request to a
 * vendor, and sends the related server requests. The credentials request, type 395, goes out only
 * while no credentials are held. setCredentials fills the shared FTReqToVendorData and, if no
 * accounts are loaded yet, sends request type 396. setClientAccountInfo(resp) adds the accounts
 * and sets the count to 2, which isProcess reports. getFTReqToVendorData completes the request
 * only when credentials and accounts are both present, and sendFundTransferResp sends a
 * FundTransferInfo as type 397.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.localstruct.FTReqToVendorData;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientAccountInfoResp;
import com.bridafen.manubhai.respstructure.fundtransfer.ClientDetails;
import com.bridafen.manubhai.respstructure.fundtransfer.FundTransferInfo;
import com.bridafen.manubhai.respstructure.fundtransfer.FundtransferCredentials;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class FundTransferHandler implements ReqSent{
	
	private FundtransferCredentials credentials;
	/**
	 * One instance is reused for every transfer; getFTReqToVendorData overwrites its fields and
	 * returns this same object, not a copy.
	 */
	private FTReqToVendorData  ftReqToVendorData;
	private ArrayList<String> segmentList;
	private ArrayList<ClientDetails> accInfoList;
	/**
	 * Stage marker: it is 2 after account records are added, and 1 after credentials are set or
	 * the account list is cleared. setCredentials resets it to 1 even if the accounts arrived
	 * first.
	 */
	private int count;

	public FundTransferHandler() {
		ftReqToVendorData = new FTReqToVendorData();
		ftReqToVendorData.setClientCode( ObjectHolder.loginHandler.getClCode());
		segmentList = new ArrayList<String>();
		accInfoList = new ArrayList<>();
		segmentList.add(Exch.BSE.name);
		segmentList.add(Exch.NSE.name);
	}
	
	private void sendReq( boolean isProgress ,int type ) {
		try {
			ClientAccountInfoReq clientAccReq = new ClientAccountInfoReq();
			clientAccReq.clientCode.setValue(
					ObjectHolder.loginHandler.getClCode());
			// The request carries the logged-in client code and is serialized under the given
			// type.
			byte arr[] = clientAccReq.data.getByteArr((short)type);
			new SendDataToServer(GlobalClass.mainContext ,
					this , 
					type , 
					arr,
					isProgress)
					.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}
	
	public void sendClientAccountInfoAndCredentialsReq(boolean isProgress) {
		if (credentials == null) {
			sendReq(isProgress, 395 );
		}
	}
	
	public void setClientAccountInfo(ClientAccountInfoResp resp) {
		// Records are appended, so calling this twice without the no-argument overload in between
		// keeps both sets.
		for(int size = 0 ; size < resp.noOfRec.getValue() ; size++ ) {
			accInfoList.add(resp.clientDetails[size]);
		}
		count = 2;
	}

	public void setClientAccountInfo() {
		accInfoList.clear();
		count = 1;
	}
	
	public void setCredentials(byte arr[]) {
 		credentials = new FundtransferCredentials(arr);
		ftReqToVendorData.setLoginId(credentials.loginId.getValue());
		// The login id also fills the merchant id field.
		ftReqToVendorData.setMarchentId(credentials.loginId.getValue());
		ftReqToVendorData.setPwd(credentials.pwd.getValue());
		ftReqToVendorData.setTxnscAmt(credentials.txnscAmt.getValue()
				+ "");
		ftReqToVendorData.setTxnCurr(credentials.txnCurr.getValue());
		ftReqToVendorData.setUrl(credentials.url.getValue());
		ftReqToVendorData.setAppIdentifier(credentials.appIdentifier.getValue());
		count = 1;
		if( accInfoList.size() == 0) {
			sendReq( true , 396 );
		}
	}
	
	public boolean isProcess() {
		return count == 2;
	}
	
	public FTReqToVendorData getFTReqToVendorData( String amount,
			String subProductId 
			,	ClientDetails accInfo) {
		FTReqToVendorData reqToVendorData = null;
		try {
			
			if( credentials != null
					&& accInfoList.size() != 0) {
				// The amount is parsed as a double and written without an exponent, so "1500"
				// becomes "1500.0". Non-numeric text throws; the catch shows the error and the
				// result stays null.
				String strAmt = BigDecimal.valueOf(Double
					.valueOf(amount)).toPlainString();
				// The transaction id is the current time in milliseconds as text.
				ftReqToVendorData.setTxnId(System.currentTimeMillis()
						 + "");
				ftReqToVendorData.setAmt(strAmt);
				ftReqToVendorData.setProductId(subProductId);
				ftReqToVendorData.setClientDetails(accInfo);
				ftReqToVendorData.setDate(DateUtil.dateFormatter(new Date(),
		                "dd/MM/yyyy HH:mm:ss"));
				reqToVendorData = ftReqToVendorData;
			} else {
				GlobalClass.showCustomToast(
						GlobalClass.mainContext, 
						"Error in server please try after some times");
			}
			
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return reqToVendorData;
	}
	
	public ArrayList<String> getSegmentList() {
		return segmentList;
	}
	
	public ArrayList<ClientDetails> getAccInfoList() {
		return accInfoList;
	}
	
	public int getBankCode(String bankName) {
		int bankCode = 0;
		for( ClientDetails temp : accInfoList ) {
			// Bank names are compared ignoring case; the first match wins, and no match returns 0.
			if(temp.bankName.getValue().equalsIgnoreCase( bankName )) {
				bankCode = temp.bankCode.getValue();
				break;
			}
		}
		return bankCode;
	}


	@Override
	public void reqSent(int type) {

	}

	public void sendFundTransferResp(boolean isProgress,FundTransferInfo resp) {
		try {
			// The FundTransferInfo is serialized under type 397 and sent in the background; errors
			// go to GlobalClass.onError.
			byte arr[] = resp.data.getByteArr( (short) 397);
			new SendDataToServer( GlobalClass.mainContext , 
					this , 
					397 ,
					arr,
					isProgress )
					.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
		} catch (Exception e) {
			GlobalClass.onError( "Error in " + getClass().getName() , e);
		}
	}
}
