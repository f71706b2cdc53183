/*
 * Plain in-memory record of one notification: message, market type, an int date, id, scrip code
 * and name, plus trade flags. Four constructors each fill a longer prefix of the fields, and
 * anything a shorter constructor leaves out stays at 0, false or null. localCallCloseDate has no
 * constructor parameter and is filled only by setLocalCallCloseDate. getStructDate turns the int
 * date into a StructDate on demand.
 */
package com.bridafen.manubhai.respstructure.notification;

import com.bridafen.manubhai.dateutil.DateUtil;

import structure.StructDate;

public class StructNotification {

	private String msg;
	private String mktType;
	/**
	 * Kept as an int, and getStructDate wraps it in a new StructDate on each call.
	 */
	private int date;
	private long id;
	private int scripcode;
	private String scripname;

	private int buyOrSell;
	private boolean isCallClose;
	private boolean isPartialProfit;
	private int tgtIDState;
	/**
	 * Zero means not yet computed, and setLocalCallCloseDate writes it only while it is still
	 * zero.
	 */
	private int localCallCloseDate;
	private boolean isCallOpen;
	
	public StructNotification(String msg, String mktType, int date, long id, int scripcode, String scripname) {
		this.msg = msg;
		this.mktType = mktType;
		this.date = date;
		this.id = id;
		this.scripcode = scripcode;
		this.scripname = scripname;
	}

	/**
	 * Adds buyOrSell and isCallClose, while isPartialProfit, tgtIDState and isCallOpen keep their
	 * defaults.
	 */
	public StructNotification(String mag, String mktType, int date, long id, int scripcode, String scripname, int buyOrSell, boolean isCallClose) {
		this.msg = mag;
		this.mktType = mktType;
		this.date = date;
		this.id = id;
		this.scripcode = scripcode;
		this.scripname = scripname;
		this.buyOrSell = buyOrSell;
		this.isCallClose = isCallClose;
	}

	/**
	 * Adds isPartialProfit and tgtIDState, leaving only isCallOpen at false.
	 */
	public StructNotification(String mag, String mktType, int date, long id, int scripcode, String scripname, int buyOrSell, boolean isCallClose, boolean isPartialProfit, int tgtIDState) {
		this.msg = mag;
		this.mktType = mktType;
		this.date = date;
		this.id = id;
		this.scripcode = scripcode;
		this.scripname = scripname;
		this.buyOrSell = buyOrSell;
		this.isCallClose = isCallClose;
		this.isPartialProfit = isPartialProfit;
		this.tgtIDState = tgtIDState;
	}

	/**
	 * Sets every field except localCallCloseDate, which still needs setLocalCallCloseDate.
	 */
	public StructNotification(String mag, String mktType, int date, long id, int scripcode, String scripname, int buyOrSell, boolean isCallClose, boolean isPartialProfit, int tgtIDState, boolean isCallOpen) {
		this.msg = mag;
		this.mktType = mktType;
		this.date = date;
		this.id = id;
		this.scripcode = scripcode;
		this.scripname = scripname;
		this.buyOrSell = buyOrSell;
		this.isCallClose = isCallClose;
		this.isPartialProfit = isPartialProfit;
		this.tgtIDState = tgtIDState;
		this.isCallOpen = isCallOpen;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMktType() {
		return mktType;
	}

	public void setMktType(String mktType) {
		this.mktType = mktType;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getScripCode() {
		return scripcode;
	}

	public void setScripCode(int scripcode) {
		this.scripcode = scripcode;
	}

	public String getScripName() {
		return scripname;
	}

	public void setScripName(String scripname) {
		this.scripname = scripname;
	}

	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	/**
	 * Builds a fresh StructDate named CurrDate from the stored int on every call. Changes made to
	 * the returned object therefore never reach this record's date.
	 */
	public StructDate getStructDate(){
		return new StructDate("CurrDate",date);
	}

	public boolean isCallClose() {
		return isCallClose;
	}

	public void setCallClose(boolean isCallClose) {
		this.isCallClose = isCallClose;
	}

	public int getLocalCallCloseDate() {
		return localCallCloseDate;
	}

	public boolean isPartialProfit() {
		return isPartialProfit;
	}

	public void setPartialProfit(boolean isPartialProfit) {
		this.isPartialProfit = isPartialProfit;
	}

	/**
	 * Acts only while localCallCloseDate is 0 and the notification is either a call close or has
	 * id -1, and then stores DateUtil.addDaysInDate(5, 1). Once a non-zero value is stored,
	 * repeated calls leave it unchanged, even if setCallClose later flips the flag.
	 */
	public void setLocalCallCloseDate(){
		if(localCallCloseDate == 0 && (isCallClose || id == -1))
			localCallCloseDate = DateUtil.addDaysInDate(5, 1);
	}

	public int getTgtIDState() {
		return tgtIDState;
	}

	public void setTgtIDState(int tgtIDState) {
		this.tgtIDState = tgtIDState;
	}

	public boolean isCallOpen() {
		return isCallOpen;
	}

	public void setCallOpen(boolean isCallOpen) {
		this.isCallOpen = isCallOpen;
	}
}
