package com.bridafen.manubhai.appColor;

import android.graphics.Color;

import com.bridafen.manubhai.enums.eColor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * The app's theme colours, looked up by the eColor names (eColor.X.name). Every name starts with
 * its eColor default; the colours the server sends at start-up (4323) replace them.
 */
public class ColorHandler {

    /**
     * Keys of one entry of the server's colour list, e.g. {"colorname":"tickup","colorcode":"#09B83E"}.
     * An entry carrying "dc" only marks the end of the list.
     */
    public static final String COLOR_NAME = "colorname", COLOR_CODE = "colorcode", DC = "dc";

    private final HashMap<String, Integer> colorMap = new HashMap<>();

    public ColorHandler() {
        for (eColor col : eColor.values()) {
            // The first constant with a name wins, as in eColor.getColor.
            String key = key(col.name);
            if (!colorMap.containsKey(key)) {
                colorMap.put(key, eColor.getColor(col.name));
            }
        }
    }

    /**
     * The colour for a name, case-insensitive; an unknown name gives eColor's fallback.
     */
    public synchronized int getColor(String name) {
        Integer color = name == null ? null : colorMap.get(key(name));
        return color != null ? color : eColor.getColor(name);
    }

    /**
     * Applies the server's colour list. Entries with a colour that does not parse are skipped and
     * the name keeps its colour; a malformed entry ends the loop, keeping what was applied.
     */
    public synchronized void setColorMap(JSONArray colors) {
        try {
            for (int i = 0; i < colors.length(); i++) {
                JSONObject jsonObject = colors.getJSONObject(i);
                if (jsonObject.has(DC)) {
                    continue;
                }
                String name = jsonObject.getString(COLOR_NAME).trim();
                try {
                    colorMap.put(key(name), Color.parseColor(jsonObject.getString(COLOR_CODE).trim()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ENGLISH);
    }
}
