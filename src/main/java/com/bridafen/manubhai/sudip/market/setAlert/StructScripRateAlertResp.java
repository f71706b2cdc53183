/*
 * Holds one scrip rate alert exactly as received, with every value kept as a string and converted
 * by ObjectHolder.alertHandler each time a getter is called, so setters never parse anything.
 * Numeric getters return int, long or double, and the three date fields are read as ints and
 * formatted as "ddMMMyy HH:mm:ss". getKey, getMsg and isEnable build on these getters: the key
 * prefers the server id, the message is generated while the status is 0, and enablement depends on
 * both the alert-set time and the active flag.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.Date;

/**
 * Response Structure
 */

public class StructScripRateAlertResp {
    /**
     * All fields stay raw strings, so a bad value shows up only when its getter converts it, not
     * when it is set.
     */
    private String localid, id,clientcode;
    private String scripcode, scripname, exch;
    private String rate, comment, condition, sent, expiry, msg;
    private String date, createdate, alertsetdate;
    private String active;

    public StructScripRateAlertResp(String localid, String id, String clientcode, String scripcode, String scripname, String exch, String rate, String comment, String condition, String sent, String expiry, String msg, String date, String createdate, String alertsetdate, String active) {
        this.localid = localid;
        this.id = id;
        this.clientcode = clientcode;
        this.scripcode = scripcode;
        this.scripname = scripname;
        this.exch = exch;
        this.rate = rate;
        this.comment = comment;
        this.condition = condition;
        this.sent = sent;
        this.expiry = expiry;
        this.msg = msg;
        this.date = date;
        this.createdate = createdate;
        this.alertsetdate = alertsetdate;
        this.active = active;
    }

    /**
     * Returns the server id when it converts to a positive number, otherwise the local id; for
     * example, if id yields 0 and localid yields 17, the key is 17.
     */
    public long getKey() {
        if (getId() > 0) {
            return getId();
        } else {
            return getLocalid();
        }
    }

    public long getLocalid() {
        return ObjectHolder.alertHandler.getLong(localid);
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public long getId() {
        return ObjectHolder.alertHandler.getLong(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public int getScripcode() {
        return ObjectHolder.alertHandler.getInt(scripcode);
    }

    public void setScripcode(String scripcode) {
        this.scripcode = scripcode;
    }

    public String getScripname() {
        return scripname;
    }

    public void setScripname(String scripname) {
        this.scripname = scripname;
    }

    public int getExch() {
        return ObjectHolder.alertHandler.getInt(exch);
    }

    public void setExch(String exch) {
        this.exch = exch;
    }

    public double getRate() {
        return ObjectHolder.alertHandler.getDouble(rate);
    }

    /**
     * Formats the converted rate to two decimal places for display, unlike getMsg, which appends
     * the raw double.
     */
    public String getStrRate() {
        return Formatter.getTwoDigitFormatter(getRate());
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCondition() {
        return ObjectHolder.alertHandler.getInt(condition);
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * The status is stored in the field named sent, and setStatus writes that same field.
     */
    public int getStatus() {
        return ObjectHolder.alertHandler.getInt(sent);
    }

    public void setStatus(String sent) {
        this.sent = sent;
    }

    public int getExpiry() {
        return ObjectHolder.alertHandler.getInt(expiry);
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * While the status is 0 the stored msg is ignored and a message is built from the scrip name
     * and the unformatted rate; any other status returns the stored msg, which may be null.
     */
    public String getMsg() {
        if (getStatus() == 0) {
            return "Alert set for scrip " + getScripname() + " Rate :" + getRate();
        } else {
            return msg;
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Formats the date field with the same pattern that the create and alert-set getters use.
     */
    public String getStrDate() {
        return DateUtil.dateFormatter(ObjectHolder.alertHandler.getInt(date), "ddMMMyy HH:mm:ss");
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCreatedate() {
        return ObjectHolder.alertHandler.getInt(createdate);
    }

    public String getStrCreatedate() {
        return DateUtil.dateFormatter(ObjectHolder.alertHandler.getInt(createdate), "ddMMMyy HH:mm:ss");
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * Returns exactly the same string as getAlertSetDateTime.
     */
    public String getAlertSetDate() {
        return DateUtil.dateFormatter(ObjectHolder.alertHandler.getInt(alertsetdate), "ddMMMyy HH:mm:ss");
    }

    public String getAlertSetDateTime() {
        return DateUtil.dateFormatter(ObjectHolder.alertHandler.getInt(alertsetdate), "ddMMMyy HH:mm:ss");
    }

    public void setAlertSetDate(String alertsetdate) {
        this.alertsetdate = alertsetdate;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * The alert-set time and the current time are compared as strings that include seconds, so the
     * active flag is consulted only when both format to the same second; otherwise the result is
     * false.
     */
    public boolean isEnable() {
        if(getAlertSetDate().equalsIgnoreCase(DateUtil.dateFormatter(new Date(), "ddMMMyy HH:mm:ss"))){
            return ObjectHolder.alertHandler.getBoolean(active);
        }
        return false;
    }

    /**
     * Reads the active flag directly, with none of the time check that isEnable applies.
     */
    public boolean isActive() {
        return ObjectHolder.alertHandler.getBoolean(active);
    }

}
