/*
 * Callback pair for an API fetch: a JSON object on success, an error status string on failure.
 */
package com.bridafen.manubhai.upi.hdfc.API;

import org.json.JSONObject;

public interface ApiFetchResponse {
    void onSuccess(JSONObject response);
    void onFailure(String errorStatus);
}
