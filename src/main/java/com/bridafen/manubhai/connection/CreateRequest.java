package com.bridafen.manubhai.connection;

import android.os.AsyncTask;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.JsonKeys;
import com.bridafen.manubhai.constant.MsgConstant;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Builds and sends requests that are not tied to one screen's structure. Held once in
 * ObjectHolder.createRequest.
 */
public class CreateRequest {

	public static final String FROM_DATE = "fromDate", TO_DATE = "toDate";

	/**
	 * Asks for the logged-in client's scrip-wise trades between the two dates (the ints picked on
	 * the screen) as a FIST JSON request; the reply comes back under the same code
	 * (MsgConstant.SCRIP_WISE_TRADE_DATA) as a JSON array.
	 */
	public void requestScripWiseDetailsData(int fromDate, int toDate) {
		try {
			JSONObject req = new JSONObject();
			req.put(JsonKeys.jClientCode, ObjectHolder.loginHandler.getClCode());
			req.put(FROM_DATE, fromDate);
			req.put(TO_DATE, toDate);
			byte[] body = req.toString().getBytes(Charset.forName("UTF-8"));
			new SendDataToServer(GlobalClass.mainContext, null, MsgConstant.SCRIP_WISE_TRADE_DATA, body, true, true)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}
}
