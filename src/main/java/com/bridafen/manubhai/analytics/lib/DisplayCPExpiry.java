package com.bridafen.manubhai.analytics.lib;

import android.widget.TextView;

/**
 * Sets the call/put label and the expiry label, each on its own TextView.
 */
public class DisplayCPExpiry {

	
	private TextView txtExpiry;
	private TextView callPut;
	

	/**
	 * Parameter order is expiry first, then call/put, as the F&O screens pass their sExpiry and
	 * callPut views.
	 */
	public DisplayCPExpiry(TextView txtExpiry, TextView callPut) {
	
		this.txtExpiry = txtExpiry;
		this.callPut = callPut;
		
	}

	/**
	 * @param txtExpiry
	 *            the expiry text to show
	 */
	public void setTxtExpiry(String txtExpiry) {
		this.txtExpiry.setText(txtExpiry);
	}

	public void setCallPut(String cp) {
		this.callPut.setText(cp);
	}

}
