package com.bridafen.manubhai.bridafen.fcm;

/**
 * One-line form of a received notification, kept in GlobalClass.notificationList; the most recent
 * lines are listed in the expanded system notification.
 */
public class ShortNotification {

    private final long id;
    private final String msg;
    private final String time;

    public ShortNotification(long id, String msg, String time) {
        this.id = id;
        this.msg = msg;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
