/*
 * Sends notification delivery receipts and requests for missed notifications to the server, and
 * shows notifications that the server returns. sendDeliveryToServer fills a
 * StructNotificationStatusUpdate and sends it as request 761.
 * sendReqForLastUndeliveredNotifications sends request 762 with the time that
 * storeNotificationToSharePref last saved under "lastnotificationtime", so nothing goes out until
 * that method has run once. Each request runs as a SendDataToServer task on the shared AsyncTask
 * thread pool, with this object as the callback. Errors are printed and swallowed.
 */
package com.bridafen.manubhai.bridafen.fcm;

import android.os.AsyncTask;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.notification.StructNotification;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.xApplication;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationUpdateHandler implements ReqSent {

    public NotificationUpdateHandler() {
    }

    public void sendDeliveryToServer(StructNotification obj, String deliverredTime) {
        try {
            // The pattern gives a two-digit day, abbreviated month and two-digit year, then a
            // 24-hour time with seconds; this records when the receipt was built, while
            // deliverredTime is the delivery time passed in.
            String currentTime = DateUtil.dateFormatter(new Date(), "ddMMMyy HH:mm:ss");
            StructNotificationStatusUpdate statusUpdate = new StructNotificationStatusUpdate();
            // The id goes through its string form before parseInt, so an id that is not integer
            // text or is past int range throws, and the catch below means no receipt is sent.
            statusUpdate.id.setValue(Integer.parseInt(String.valueOf(obj.getId())));
            statusUpdate.clCode.setValue(ObjectHolder.loginHandler.getClCode());
            statusUpdate.type.setValue(obj.getMktType());
            statusUpdate.time.setValue(currentTime);
            statusUpdate.sendTime.setValue(deliverredTime);
            // The code 761 tags both the callback and the byte layout; the thread pool lets
            // several receipts run at once.
            new SendDataToServer(xApplication.getContext(),this, 761, statusUpdate.data.getByteArr((short) 761)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The completion callback does nothing, so a receipt that fails on the server is neither
     * retried nor recorded.
     */
    @Override
    public void reqSent(int reqCode) {

    }
    public void sendReqForLastUndeliveredNotifications(){
        try {
            // The empty default makes a missing key skip the request.
            String time = ObjectHolder.applicationPreference.getSharedPrefFromTag("lastnotificationtime", "");
            if (time.length() > 0) {
                StructNotificationReq undeliveredMsgReq = new StructNotificationReq();
                undeliveredMsgReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
                undeliveredMsgReq.time.setValue(time);
                new SendDataToServer(xApplication.getContext(),this, 762, undeliveredMsgReq.data.getByteArr((short) 762)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each item without a "dc" key has its "msg" text shown with the flag false, where the push
     * service passes true. One bad item ends the loop, so later items are not shown.
     */
    public void setData(JSONArray arr) {
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                if (!o.has("dc")) {
                    NotificationGenerator notificationHandler = new NotificationGenerator();

                    notificationHandler.receiveMsg(o.getString("msg"), false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the previous time and notification; this time becomes the value sent in the next
     * 762 request.
     */
    public void storeNotificationToSharePref(StructNotification notification, String time) {
        ObjectHolder.applicationPreference.storeSharedPref("lastnotificationtime", time);
        ObjectHolder.applicationPreference.storeNotification("notification",notification);
    }

}
