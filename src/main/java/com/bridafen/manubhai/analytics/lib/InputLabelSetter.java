/*
 * Binds four labelled numeric inputs (time to maturity, interest rate, volatility and yield) plus
 * a scrip name field. It loads and saves their contents as a StructCalcInputData under a
 * preference tag given by the caller. setInputlabel must run first: it sets the labels, looks up
 * the EditTexts, and then calls setInputData to fill them from stored data. Expiry, call/put and
 * strike price are held in fields beside the text inputs and are saved with them by storeInpuData.
 * The text getters return trimmed strings, and the Value getters parse those strings to numbers,
 * treating an empty field as 0.
 */
package com.bridafen.manubhai.analytics.lib;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.localstruct.StructCalcInputData;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class InputLabelSetter {

	private AutoCompleteTextView scripName;
	private EditText txtTimeToMaturity;
	private EditText txtInterestRate;
	private EditText txtVolatility;
	private EditText txtYeild;

	private Context context;
	
	/**
	 * Preference key under which this screen's inputs are loaded and stored, so each calculator
	 * keeps its own values.
	 */
	private String tagName;
	
	private Ana_Expiry expiry;
	private Ana_Instrument cp;
	private int strikePrice;

	/**
	 * Only stores references; the EditTexts stay null until setInputlabel runs.
	 */
	public InputLabelSetter(AutoCompleteTextView scripName, String tagName, Context context) {
		this.scripName = scripName;
		this.tagName = tagName;
		this.context = context;
	}

	public void setInputlabel(View rootView) {
		try {

			Resources res = context.getResources();
			TextView txtId;

			// Every input row uses the same child ids inputLbl and inputVal, so the row is found
			// first to limit the child lookup to that row.
			txtId = (TextView) rootView.findViewById(R.id.timeToMaturity)
					.findViewById(R.id.inputLbl);

			final TextView interestRate = (TextView) rootView.findViewById(R.id.interestRate)
					.findViewById(R.id.inputLbl);

			final TextView volatility = (TextView) rootView.findViewById(R.id.volatility)
					.findViewById(R.id.inputLbl);
			TextView yeild = (TextView) rootView.findViewById(R.id.yeild)
					.findViewById(R.id.inputLbl);

			txtId.setText(res.getString(R.string.time_to_maturity));

			interestRate.setText(res.getString(R.string.interest_rate));
			volatility.setText(res.getString(R.string.volatility));
			yeild.setText(res.getString(R.string.yeild));

			txtTimeToMaturity = (EditText) rootView.findViewById(R.id.timeToMaturity).findViewById(R.id.inputVal);
			
			txtInterestRate = (EditText) rootView.findViewById(R.id.interestRate).findViewById(R.id.inputVal);
			txtVolatility = (EditText) rootView.findViewById(R.id.volatility).findViewById(R.id.inputVal);
			txtYeild = (EditText) rootView.findViewById(R.id.yeild).findViewById(R.id.inputVal);
			
			setInputData();

		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
	}


	public void setInputData() {
		StructCalcInputData data = ObjectHolder.applicationPreference
				.getCalcData(tagName);

		// With nothing stored, the fields keep their current text, and expiry and cp stay null
		// until their getters set defaults.
		if (data!=null){
			txtTimeToMaturity.setText(data.getTimeTomaturity());
			txtInterestRate.setText(data.getInterestRate());
			txtVolatility.setText(data.getVolatility());
			txtYeild.setText(data.getYeild());
			
			scripName.setText(data.getScripName());
			
			int tempExpiry = data.getExpiry();
			// Any stored expiry other than the NEAR or NEXT value maps to FAR. Likewise, any
			// call/put value other than CALL's maps to PUT.
			if(tempExpiry == Ana_Expiry.NEAR.value)
				expiry = Ana_Expiry.NEAR;
			else if(tempExpiry == Ana_Expiry.NEXT.value)
				expiry = Ana_Expiry.NEXT;
			else
				expiry = Ana_Expiry.FAR;
			
			if(data.getCallPut()==Ana_Instrument.CALL.value)
				cp = Ana_Instrument.CALL;
			else
				cp = Ana_Instrument.PUT;
			
			strikePrice = data.getStrikePrice();
		}
	}
	
	/**
	 * Reads the expiry and cp fields directly, not through getExpiry or getCp, so their defaults
	 * are not applied. If either field is null, the dereference throws, the catch reports it, and
	 * nothing is stored.
	 */
	public void storeInpuData(){
		try {
			StructCalcInputData data = new StructCalcInputData();
			
			data.setScripName(getScripName());
			data.setTimeTomaturity(getTimeToMaturity());
			
			data.setInterestRate(getInterestRate());
			
			data.setVolatility(getVolatility());
			
			data.setYeild(getYeild());
			
			int _expiry = expiry.value;
			data.setExpiry(_expiry);
			
			data.setCallPut(cp.value);
			
			data.setStrikePrice(getStrikePrice());
			
			ObjectHolder.applicationPreference.storeCalcData(data, tagName);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		
	}

	public String getScripName(){
		return scripName.getText().toString().trim();
	}
	
	/**
	 * Empty text becomes "0". For example, "7.5" gives 7.5 and "" gives 0.0, while unparseable
	 * text is reported through onError and 0.0 is returned. The text is parsed as a float and then
	 * widened to double; the other Value getters work the same way.
	 */
	public double getTimeToMaturityValue() {
		double maturity = 0.0;
		try {

			String txtMaturity = "";
			txtMaturity = getTimeToMaturity();
			if (txtMaturity.equalsIgnoreCase(""))
				txtMaturity = "0";

			maturity = Float.parseFloat(txtMaturity);

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return maturity;
	}

	/**
	 * If setInputlabel has not run, the null field throws inside the try, the error is reported,
	 * and "" is returned.
	 */
	public String getTimeToMaturity() {
		String strVal = "";
		try {

			strVal = txtTimeToMaturity.getText().toString().trim();

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return strVal;
	}

	public double getInterestRateValue() {
		double interestRate = 0.0;
		try {

			String txtInterRate = "";
			txtInterRate = getInterestRate();
			if (txtInterRate.equalsIgnoreCase(""))
				txtInterRate = "0";

			interestRate = Float.parseFloat(txtInterRate);

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return interestRate;
	}

	public String getInterestRate() {

		String strVal = "";
		try {

			strVal = txtInterestRate.getText().toString().trim();

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return strVal;
	}

	public double getVolatilityValue() {
		double volatility = 0.0;
		try {

			String txtVolatility = "";
			txtVolatility = getVolatility();
			if (txtVolatility.equalsIgnoreCase(""))
				txtVolatility = "0";

			volatility = Float.parseFloat(txtVolatility);

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return volatility;
	}

	public String getVolatility() {
		String strVal = "";
		try {

			strVal = txtVolatility.getText().toString().trim();

		} catch (Exception e) {

			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return strVal;
	}

	public double getYeildValue() {
		double yeild = 0.0;
		try {

			String txtYeild = "";
			txtYeild = getYeild();
			if (txtYeild.equalsIgnoreCase(""))
				txtYeild = "0";

			yeild = Float.parseFloat(txtYeild);

		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return yeild;
	}

	public String getYeild() {
		String strVal = "";
		try {

			strVal = txtYeild.getText().toString().trim();

		} catch (Exception e) {
			GlobalClass.onError("Error in " + this.getClass().getName(), e);
		}
		return strVal;
	}

	/**
	 * Sets NEAR on first use and keeps it, so a later storeInpuData sees a non-null expiry.
	 */
	public Ana_Expiry getExpiry() {
		if(expiry == null)
			expiry = Ana_Expiry.NEAR;
		return expiry;
	}

	public void setExpiry(Ana_Expiry expiry) {
		this.expiry = expiry;
	}

	/**
	 * Same lazy default as getExpiry, using CALL.
	 */
	public Ana_Instrument getCp() {
		if(cp==null)
			cp = Ana_Instrument.CALL;
		return cp;
	}

	public void setCp(Ana_Instrument cp) {
		this.cp = cp;
	}

	/**
	 * Stays 0 until setStrikePrice sets it or setInputData loads it from stored data.
	 */
	public int getStrikePrice() {
		return strikePrice;
	}

	public void setStrikePrice(int strikePrice) {
		this.strikePrice = strikePrice;
	}
	
}
