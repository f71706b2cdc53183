/*
 * Sends the margin information request for the current client to the server.
 */
package com.bridafen.manubhai.handler;

import android.content.Context;
import android.os.AsyncTask;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MarginHandler implements ReqSent{
	
	public MarginHandler(){
		
	}
	
	/**
	 * The client code is read from the shared loginHandler; code 40 is used both for the byte
	 * header and to tag the sender, showPrg is passed on to SendDataToServer, and exceptions go to
	 * GlobalClass.onError.
	 */
	public void sendMarginReq(Context context, boolean showPrg){
		
		try{
			MarginInfoRequest request = new MarginInfoRequest();
			
			request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			
			GlobalClass.log("client: "+ObjectHolder.loginHandler.getClCode());
			byte[] sendData = request.data.getByteArr((short) 40);
			
			new SendDataToServer(context, this, 40, sendData, showPrg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}catch(Exception e){
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
		
	}

	/**
	 * Required by ReqSent; nothing happens when the request goes out.
	 */
	@Override
	public void reqSent(int msgCode) {
	}
}
