package com.bridafen.manubhai.bridafen.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.gcm.Notification;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ActivityFrom;
import com.bridafen.manubhai.enums.TGT;
import com.bridafen.manubhai.respstructure.notification.StructNotification;
import com.bridafen.manubhai.sudip.SplashScreen;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.xApplication;

import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;

import structure.StructDate;

/**
 * Turns one received message (an FCM data payload as JSON, or an entry replayed by request 762)
 * into a StructNotification: stores it in the "notification" list the Notification screen reads,
 * reports its delivery (761), refreshes that screen and, for a push, shows it as an Android
 * notification that opens the app on the notification list.
 */
public class NotificationGenerator {

    public static final String CHANNEL_ID = "trade_notifications";
    private static final int NOTIFICATION_ID = 7610;
    private static final int MAX_INBOX_LINES = 5;

    private final Context context;

    public NotificationGenerator() {
        this.context = xApplication.getContext();
    }

    /**
     * @param msg      the payload: a JSON object (its "msg" may itself hold the JSON object) or
     *                 plain text
     * @param fromPush true for a message pushed now, false for one replayed from the server
     */
    public void receiveMsg(String msg, boolean fromPush) {
        try {
            if (msg == null || msg.trim().length() == 0) {
                return;
            }
            JSONObject json = toJson(msg);
            String title = json != null ? getString(json, "", "title", "subject") : "";
            StructNotification notification = json != null ? fromJson(json) : fromText(msg);
            if (notification == null || notification.getMsg() == null || notification.getMsg().length() == 0) {
                return;
            }
            notification.setLocalCallCloseDate();

            String now = DateUtil.dateFormatter(new Date(), "ddMMMyy HH:mm:ss");
            String sentTime = json != null ? getString(json, now, "time", "sendtime", "senttime") : now;

            ObjectHolder.notificationUpdateHandlerl.storeNotificationToSharePref(notification, sentTime);
            ObjectHolder.notificationUpdateHandlerl.sendDeliveryToServer(notification, sentTime);

            GlobalClass.notificationList.add(0, new ShortNotification(notification.getId(), notification.getMsg(), sentTime));
            refreshNotificationScreen();

            if (fromPush) {
                showNotification(title, notification.getMsg());
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private JSONObject toJson(String msg) {
        try {
            JSONObject json = new JSONObject(msg.trim());
            // A payload whose "msg" holds the whole notification as JSON text is unwrapped.
            String inner = json.optString("msg", "").trim();
            if (inner.startsWith("{")) {
                try {
                    return new JSONObject(inner);
                } catch (Exception ignored) {
                    // "msg" is plain text starting with a brace; keep the outer object
                }
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    private StructNotification fromText(String msg) {
        return new StructNotification(msg.trim(), "", currentDate(), 0, 0, "");
    }

    private StructNotification fromJson(JSONObject json) {
        String text = getString(json, "", "msg", "message", "body", "text");
        String mktType = getString(json, "", "mkttype", "type", "segment");
        int date = getInt(json, currentDate(), "date", "msgdate");
        long id = getLong(json, 0, "id", "msgid", "notificationid");
        int scripCode = getInt(json, 0, "scripcode", "token");
        String scripName = getString(json, "", "scripname", "symbol");
        int buyOrSell = getInt(json, 0, "buysell", "buyorsell");
        boolean callClose = getBoolean(json, "callclose", "isclose");
        boolean partialProfit = getBoolean(json, "partialprofit", "ispartialprofit");
        int tgt = TGT.TGT.value;
        String tgtText = getString(json, "", "tgt", "tgtidstate", "target");
        if (tgtText.length() > 0) {
            try {
                tgt = TGT.getTGT(Integer.parseInt(tgtText)).value;
            } catch (NumberFormatException e) {
                tgt = TGT.getTGT(tgtText).value;
            }
        }
        boolean callOpen = getBoolean(json, "callopen", "isopen");
        return new StructNotification(text, mktType, date, id, scripCode, scripName, buyOrSell, callClose, partialProfit, tgt, callOpen);
    }

    /**
     * Now, in the seconds-since-1980 form StructDate uses (the list screen shows it back as a
     * date).
     */
    private int currentDate() {
        return new StructDate("CurrDate", new Date()).getDateInNumber();
    }

    // ------------------------------------------------------------------ JSON lookups (keys ignore case)

    private Object find(JSONObject json, String... keys) {
        for (String key : keys) {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (k.equalsIgnoreCase(key) && !json.isNull(k)) {
                    return json.opt(k);
                }
            }
        }
        return null;
    }

    private String getString(JSONObject json, String def, String... keys) {
        Object o = find(json, keys);
        return o == null ? def : String.valueOf(o).trim();
    }

    private int getInt(JSONObject json, int def, String... keys) {
        Object o = find(json, keys);
        if (o == null) {
            return def;
        }
        try {
            return o instanceof Number ? ((Number) o).intValue() : (int) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private long getLong(JSONObject json, long def, String... keys) {
        Object o = find(json, keys);
        if (o == null) {
            return def;
        }
        try {
            return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean getBoolean(JSONObject json, String... keys) {
        Object o = find(json, keys);
        if (o == null) {
            return false;
        }
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        String s = String.valueOf(o).trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("y") || s.equals("1");
    }

    // ------------------------------------------------------------------ screen and system notification

    private void refreshNotificationScreen() {
        Handler handler = Notification.refreshHandler;
        if (handler != null) {
            Message message = Message.obtain(handler);
            Bundle data = new Bundle();
            data.putInt("msgCode", 762);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    private void showNotification(String title, String text) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("from", ActivityFrom.NOTIFICATION.value);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
        int lines = Math.min(MAX_INBOX_LINES, GlobalClass.notificationList.size());
        for (int i = 0; i < lines; i++) {
            inbox.addLine(GlobalClass.notificationList.get(i).getMsg());
        }
        if (GlobalClass.notificationList.size() > 1) {
            inbox.setSummaryText(GlobalClass.notificationList.size() + " notifications");
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(title != null && title.length() > 0 ? title : appName)
                .setContentText(text)
                .setStyle(GlobalClass.notificationList.size() > 1 ? inbox : new NotificationCompat.BigTextStyle().bigText(text))
                .setNumber(GlobalClass.notificationList.size())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
