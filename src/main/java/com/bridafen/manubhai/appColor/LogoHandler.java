/*
 * Picks the Base64 about-logo string out of a JSON image array, and turns such a string into a
 * Bitmap.
 */
package com.bridafen.manubhai.appColor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogoHandler {
    private String aboutLogo;


    public void setLogoStr(JSONArray logo) {
        try {
            for (int i = 0; i < logo.length(); i++) {
                JSONObject jsonObject = logo.getJSONObject(i);
                // Only tag 3 entries count and the last one wins; with none, aboutLogo stays null.
                if (jsonObject.getInt("tag") == 3)
                    aboutLogo = jsonObject.getString("imagestr");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAboutLogo() {
        return aboutLogo;
    }
    public Bitmap StringToBitMap(String encodedString) {
        // Returns null when decoding throws; BitmapFactory also returns null when the bytes are
        // not a decodable image.
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
