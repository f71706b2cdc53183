/*
 * Callback receiving the JSON object that decrypt parsed from server data.
 */
package com.bridafen.manubhai.upi.hdfc.AES;

import org.json.JSONObject;

public interface Servercall {
	void onSuccess(JSONObject response);
}
