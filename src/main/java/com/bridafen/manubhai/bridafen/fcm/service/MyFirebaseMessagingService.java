/*
 * Receives Firebase push messages and passes the data payload, as a JSON string, to
 * NotificationGenerator with the flag true. Any error is sent to GlobalClass.onError instead of
 * being thrown.
 */
package com.bridafen.manubhai.bridafen.fcm.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.fcm.NotificationGenerator;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try{
            Log.i("FCM Received: " , "Received") ;

            // data stays null when the message carries no data entries.
            Map<String,String> data = null;
            if (remoteMessage.getData().size() > 0) {
                data = remoteMessage.getData();
            }

            NotificationGenerator notificationHandler = new NotificationGenerator(); ;
            // Each key/value pair of the data map becomes a string field of the JSON object.
            notificationHandler.receiveMsg(new JSONObject(data).toString() , true);

        }
        catch (Exception e)
        {
            GlobalClass.onError("Error in MyFirebaseMessagingService class" , e);
        }
    }
}
