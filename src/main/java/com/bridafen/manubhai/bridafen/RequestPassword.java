package com.bridafen.manubhai.bridafen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.customview.CustomRequestPasswordLayout;

public class RequestPassword extends Activity {

	private String className = this.getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_password);
		try {
			LinearLayout loginMain = (LinearLayout) findViewById(R.id.login_main);
			loginMain.addView(new CustomRequestPasswordLayout(this));
		} catch (Exception e) {
			GlobalClass.onError("Error in : " + className, e);
		}
	}

}
