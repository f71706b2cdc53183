// Stand-in for Firebase Cloud Messaging's RemoteMessage: one pushed message - its data map and,
// when present, a notification with title and body. A host or test builds it from the Bundle of
// the delivering Intent (string extras become the data; "notification.title" and
// "notification.body" form the notification) or directly from a data map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /** Bundle key of the notification title. */
    public static final String KEY_NOTIFICATION_TITLE = "notification.title";
    /** Bundle key of the notification body. */
    public static final String KEY_NOTIFICATION_BODY = "notification.body";

    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> data = new HashMap<>();
        String title = null, body = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (KEY_NOTIFICATION_TITLE.equals(key)) {
                    title = (String) value;
                } else if (KEY_NOTIFICATION_BODY.equals(key)) {
                    body = (String) value;
                } else {
                    data.put(key, (String) value);
                }
            }
        }
        mData = Collections.unmodifiableMap(data);
        mNotification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, Notification notification) {
        mData = Collections.unmodifiableMap(data == null ? new HashMap<String, String>() : new HashMap<>(data));
        mNotification = notification;
    }

    /** The message's key/value data; empty (never null) when it carries none. */
    public Map<String, String> getData() {
        return mData;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return mNotification;
    }

    /** Title and body of a notification message. */
    public static class Notification {

        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
