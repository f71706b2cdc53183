/*
 * Turns a JSON array of feature switches into integer visibility flags, read through getters. Each
 * object names a feature and carries its active value as a string. Entries are matched by name,
 * ignoring case.
 */
package com.bridafen.manubhai.appColor;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionalityHandler {
    private static String ACTIVE = "active", NAME = "name";

    /**
     * Defaults hold until a matching entry arrives: mpin starts at 1, and every other flag starts
     * at 0.
     */
    private int mpinVisibility = 1,
            mf_lumpsum_visibility = 0,
            mf_sip_visibility = 0,
            mf_switch_visibility = 0,
            mf_spread_visibility = 0,
            openPriceMD_visibility = 0,
            cpMD_visibility = 0;

    public void setFunctionality(JSONArray functionality) {
        try {
            for (int i = 0; i < functionality.length(); i++) {
                JSONObject jsonObject = functionality.getJSONObject(i);
                // Any object with a dc key is passed over, whatever its name or active value.
                if (jsonObject.has("dc")) {
                    // entries carrying "dc" are skipped
                } else {
                    // Unknown names are ignored, and a repeated name keeps the value of its last
                    // entry; for example, active "0" after "1" for sip leaves 0.
                    if (jsonObject.getString(NAME).equalsIgnoreCase("mpin"))
                        mpinVisibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("lumpsum"))
                        mf_lumpsum_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("sip"))
                        mf_sip_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("switch"))
                        mf_switch_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("spread"))
                        mf_spread_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("op"))
                        openPriceMD_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                    else if (jsonObject.getString(NAME).equalsIgnoreCase("cp"))
                        cpMD_visibility = Integer.parseInt(jsonObject.getString(ACTIVE));
                }
            }
        } catch (Exception e) {
            // A missing key or a non-numeric active string throws and ends the loop; flags set by
            // earlier entries stay, and the rest keep their defaults.
            e.printStackTrace();
        }
    }

    public int getMpinVisibility() {
        return mpinVisibility;
    }

    public int getMf_lumpsum_visibility() {
        return mf_lumpsum_visibility;
    }

    public int getMf_sip_visibility() {
        return mf_sip_visibility;
    }

    public int getMf_switch_visibility() {
        return mf_switch_visibility;
    }

    public int getMf_spread_visibility() {
        return mf_spread_visibility;
    }

    public int getopenPriceMD_visibility() {
        return openPriceMD_visibility;
    }

    public int getCpMD_visibility() {
        return cpMD_visibility;
    }
}
