/*
 * Static helpers print an exception's message to standard output. As a NetProcess callback, it
 * logs a verbose line naming exname only when the result code is 200.
 */
package com.bridafen.manubhai.bridafen;

import android.util.Log;

import com.bridafen.manubhai.lib.NetProcess;

public class WebLog implements NetProcess {
	String exname;

	public WebLog(String exname) {
		this.exname = exname;
	}

	public static void log(Exception e) {
		log("NoTag", e);
	}

	public static void log(String string, Exception e) {
		System.out.println(e.getMessage());
	}

	@Override
	public void process(String result, int resultCode) {
		if (resultCode == 200) {
			Log.v("WebLog", exname + " Exception Sent To Server");
		}
	}

}
