package com.bridafen.manubhai.JSONParser;

import com.bridafen.manubhai.constant.ValueConversion;

import org.json.JSONObject;

/**
 * One date-wise trade message row. Every field is read as a JSON string and then converted to its
 * type; checked is the row's selection state in the list and is not part of the JSON.
 */
public class DateWiseTradeRowData {

	private int msgId;
	private String day;
	private String msg;
	private long dateTime;
	private boolean checked;

	public DateWiseTradeRowData(JSONObject jsonObject) {
		try {
			// As in ScripWiseTradeRowDataFromJson, a missing key leaves that field and every later
			// one at its default.
			msgId = ValueConversion.stringToInteger(jsonObject.getString("msgid"));
			day = jsonObject.getString("day");
			msg = jsonObject.getString("msg");
			// Milliseconds since 1 January 1970.
			dateTime = Long.parseLong(jsonObject.getString("datetime").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getMsgId() {
		return msgId;
	}

	public String getDay() {
		return day;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public long getDateTime() {
		return dateTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
