/*
 * Collects about-screen text from a JSON array whose objects carry an integer tag and a namevalue
 * string; the getters return the results.
 */
package com.bridafen.manubhai.appColor;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutHandler {

    private String appName = "", webSite = "";
    private StringBuilder companyName = new StringBuilder(), codes = new StringBuilder();
    private boolean isMoreCName = false, isMoreCodes = false;

    public void setAboutData(JSONArray aboutstr) {

        try {
            // The bound length() - 1 leaves the last element unread: an array of three entries
            // gives indices 0 and 1 only.
            for (int i = 0; i < aboutstr.length() - 1; i++) {
                JSONObject jsonObject = aboutstr.getJSONObject(i);
                int tag = jsonObject.getInt("tag");
                // Tags 0 and 2 overwrite, so the later entry wins; tags 1 and 3 accumulate, so
                // company entries A then B read as A, a newline, B.
                if (tag == 0)
                    appName = jsonObject.getString("namevalue");
                if (tag == 1) {
                    if (isMoreCName)
                        companyName.append("\n" + jsonObject.getString("namevalue"));
                    else {
                        companyName.append(jsonObject.getString("namevalue"));
                        // Neither the flag nor the builder is ever reset, so a second setAboutData
                        // call appends to the earlier text after a newline.
                        isMoreCName = true;
                    }
                }
                if (tag == 2)
                    webSite = jsonObject.getString("namevalue");
                if (tag == 3) {
                    if (isMoreCodes)
                        codes.append("\n" + jsonObject.getString("namevalue"));
                    else {
                        codes.append(jsonObject.getString("namevalue"));
                        isMoreCodes = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getCompanyName() {
        return companyName.toString();
    }

    public String getCodes() {
        return codes.toString();
    }

    public String getWebSite() {
        return webSite;
    }
}
