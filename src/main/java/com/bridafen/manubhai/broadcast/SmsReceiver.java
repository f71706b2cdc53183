/*
 * Android broadcast receiver that rebuilds each PDU of an incoming SMS intent into an SmsMessage
 * and hands each non-null message body to one static listener. That listener is shared by every
 * instance and replaced by bindListener; bodies that arrive while no listener is bound are
 * dropped.
 */
package com.bridafen.manubhai.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.bridafen.manubhai.listener.SmsListener;

public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get Bundle object contained in the SMS intent passed in
        Bundle bundle = intent.getExtras();
        // Each element of this array is one raw PDU byte array.
        Object[] smsArray = (Object[]) bundle.get("pdus");
        for (Object o : smsArray) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) o);
            if (sms != null) {
                String message = sms.getMessageBody();
                if (mListener != null) {
                    if (message != null)
                        mListener.messageReceived(message);
                }
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
