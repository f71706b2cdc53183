/*
 * An activity whose whole content is a CustomRequestPasswordLayout built with this activity as its
 * context. If that construction throws, the error goes to GlobalClass.onError and no content view
 * is set.
 */
package com.bridafen.manubhai.bridafen;

import android.app.Activity;
import android.os.Bundle;

import com.bridafen.manubhai.customview.CustomRequestPasswordLayout;

public class RequestPassword extends Activity {

	private String className = this.getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// the form inflates activity_request_password itself, so it is the whole screen
			setContentView(new CustomRequestPasswordLayout(this));
		} catch (Exception e) {
			GlobalClass.onError("Error in : " + className, e);
		}
	}

}
