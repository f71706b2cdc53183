/*
 * Receives incoming SMS broadcasts, rebuilds each message from its PDUs and lower-cases the body
 * to find an OTP. If an OTPScreen context is registered in GlobalClass, the ninth space-separated
 * word goes to that screen. Otherwise the eleventh word is stored in GlobalClass.otpReceived. When
 * the body also contains the password-reset phrase, a src "sms" message is posted to whichever OTP
 * handler is registered.
 */
package com.bridafen.manubhai.bridafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.bridafen.manubhai.sudip.OTPScreen;

public class IncomingSMS extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			try {
				// The "pdus" extra holds one raw byte array per message part, and each is decoded
				// separately.
				Object[] smspdus = (Object[]) bundle.get("pdus");
				for (int i = 0; i < smspdus.length; i++) {
					SmsMessage msg = SmsMessage
							.createFromPdu((byte[]) smspdus[i]);
					String strMsgSrc = msg.getDisplayOriginatingAddress();
					String strMsgBody = msg.getDisplayMessageBody()
							.toLowerCase();
					
					if(GlobalClass.otpScreenContext!=null){
						((OTPScreen)GlobalClass.otpScreenContext).setOTP(strMsgBody.split(" ")[8]);
					}else{
						// Lower-cased so it can be compared with the lower-cased body.
						String orderMsg="Dear User, OTP for Mobile Trading Password Reset is".toLowerCase();
						// This is taken before the phrase check, so any SMS with at least 11 words
						// overwrites otpReceived. A shorter body throws an index error, which the
						// outer catch reports.
						GlobalClass.otpReceived=strMsgBody.split(" ")[10];
						
						if(strMsgBody.contains(orderMsg)){
							try{
								notifyOTPRegistrationScreen();	
							}catch(Exception ex){
								GlobalClass.onError("Error in : " + this.getClass().getName(), ex);
							}
						}
					}
				}
			} catch (Exception ex) {
				GlobalClass.onError("Error in : " + this.getClass().getName(), ex);
			}
		}
	}
	
	/**
	 * GuestDetails' handler takes precedence over OTPScreen's, and at most one of them is
	 * notified. The src "sms" makes GuestDetails skip OTP comparison and confirm directly; the
	 * single zero byte is only a placeholder payload.
	 */
	public void notifyOTPRegistrationScreen(){
		try{
			byte[] data=new byte[1];
			data[0]=(byte)0x00;
			if(GuestDetails.rcResponseHandler!=null){
				Message msgO = Message.obtain(GuestDetails.rcResponseHandler);
				Bundle b = new Bundle();
				b.putString("src","sms");
				b.putInt("msgCode", 1977);
				b.putByteArray("orgData", data);
				msgO.setData(b);
				GuestDetails.rcResponseHandler.sendMessage(msgO);
				
			}else if(OTPScreen.rcResponseHandler!=null){
				Message msgO = Message.obtain(OTPScreen.rcResponseHandler);
				Bundle b = new Bundle();
				b.putString("src","sms");
				b.putInt("msgCode", 1977);
				b.putByteArray("orgData", data);
				msgO.setData(b);
				OTPScreen.rcResponseHandler.sendMessage(msgO);
			}
		}catch(Exception ex){
			GlobalClass.onError("Error in : " + this.getClass().getName(), ex);
		}
	}
}
