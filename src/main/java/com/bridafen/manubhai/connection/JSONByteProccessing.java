package com.bridafen.manubhai.connection;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.Charset;

/**
 * Turns a JSON payload received from the server into org.json objects.
 */
public class JSONByteProccessing {

	/**
	 * The payload is UTF-8 JSON array text.
	 */
	public static JSONArray byteArrToJsonArray(byte[] data) throws JSONException {
		return new JSONArray(new String(data, Charset.forName("UTF-8")));
	}
}
