/*
 * Holds one scrip-wise trade row copied from a JSON object: identifiers and dates as strings,
 * quantities as ints, and rates and values as doubles. Every key is read with getString, and
 * numbers pass through ValueConversion. Each field has a getter and none has a setter, so the row
 * is fixed once constructed.
 */
package com.bridafen.manubhai.JSONParser;

import com.bridafen.manubhai.constant.ValueConversion;

import org.json.JSONObject;

public class ScripWiseTradeRowDataFromJson {

	private int pra_key;
	private String reportdate;
	private String clientcode;
	private String tradedate;
	private String scripname;
	private int buyqty;
	private double buyrate;
	private double buyvalue;
	private int sellqty;
	private double sellrate;
	private double sellvalue;
	private int netqty;
	private double netrate;
	private double netvalue;
	private double totalvalue;

	public ScripWiseTradeRowDataFromJson(JSONObject jsonObject) {
		// Keys are read in field order. If one is missing, getString throws, the catch prints the
		// trace, and that field and all later ones keep their defaults of 0 or null. Example:
		// without 'sellqty', pra_key through buyvalue are set while sellqty through totalvalue
		// stay 0.
		try {
			pra_key = ValueConversion.stringToInteger(jsonObject
					.getString("pra_key"));
			reportdate = jsonObject.getString("reportdate");
			clientcode = jsonObject.getString("clientcode");
			tradedate = jsonObject.getString("tradedate");
			scripname = jsonObject.getString("scripname");
			buyqty = ValueConversion.stringToInteger(jsonObject
					.getString("buyqty"));
			buyrate = ValueConversion.stringToDouble(jsonObject
					.getString("buyrate"));
			buyvalue = ValueConversion.stringToDouble(jsonObject
					.getString("buyvalue"));
			sellqty = ValueConversion.stringToInteger(jsonObject
					.getString("sellqty"));
			sellrate = ValueConversion.stringToDouble(jsonObject
					.getString("sellrate"));

			sellvalue = ValueConversion.stringToDouble(jsonObject
					.getString("sellvalue"));
			netqty = ValueConversion.stringToInteger(jsonObject
					.getString("netqty"));
			netrate = ValueConversion.stringToDouble(jsonObject
					.getString("netrate"));
			netvalue = ValueConversion.stringToDouble(jsonObject
					.getString("netvalue"));

			totalvalue = ValueConversion.stringToDouble(jsonObject
					.getString("totalvalue"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getBuyrate() {
		return buyrate;
	}

	public double getBuyvalue() {
		return buyvalue;
	}

	public double getSellrate() {
		return sellrate;
	}

	public double getSellvalue() {
		return sellvalue;
	}

	public double getNetrate() {
		return netrate;
	}

	public double getNetvalue() {
		return netvalue;
	}

	public int getBuyqty() {
		return buyqty;
	}

	public int getNetqty() {
		return netqty;
	}

	public int getSellqty() {
		return sellqty;
	}

	public String getClientcode() {
		return clientcode;
	}

	public String getTradedate() {
		return tradedate;
	}

	/**
	 * Returned untrimmed; ScripWiseTradeDataFromJSON trims it before comparing.
	 */
	public String getScripname() {
		return scripname;
	}

	public double getTotalvalue() {
		return totalvalue;
	}

	public int getPra_key() {
		return pra_key;
	}

	public String getReportdate() {
		return reportdate;
	}

}
