/*
 * Parses a byte array holding a JSON array into trade rows, one ScripWiseTradeRowDataFromJson per
 * element, and then groups those rows by scrip name. getDistinctScripNames yields the keys, and
 * getScripDetails builds the map from them, so callers use the two in that order.
 */
package com.bridafen.manubhai.JSONParser;

import com.bridafen.manubhai.connection.JSONByteProccessing;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScripWiseTradeDataFromJSON {

	ArrayList<ScripWiseTradeRowDataFromJson> list = new ArrayList<>();

	public ScripWiseTradeDataFromJSON(byte[] bs) {
		// A failure anywhere is reported through GlobalClass.onError, and the rows parsed before
		// it stay in the list.
		try {

			list.clear();
			JSONArray jsonArray = JSONByteProccessing.byteArrToJsonArray(bs);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ScripWiseTradeRowDataFromJson tradeRowDataFromJson = new ScripWiseTradeRowDataFromJson(
						jsonObject);

				list.add(tradeRowDataFromJson);
			}

		} catch (Exception e) {
			GlobalClass.onError("Error in PortFolioDataFromJSON", e);
		}
	}

	public ArrayList<ScripWiseTradeRowDataFromJson> getList() {
		return list;
	}

	public ArrayList<String> getDistinctScripNames() {
		ArrayList<String> scripName = null;
		try {
			if (list != null) {
				scripName = new ArrayList<>();

				for (int i = 0; i < list.size(); i++) {
					// Names are trimmed and deduplicated case-sensitively in first-seen order, so
					// 'ABC' and 'abc' both appear.
					if (!scripName.contains(list.get(i).getScripname().trim())) {
						scripName.add(list.get(i).getScripname().trim());
					}
				}
			}
		} catch (Exception e) {
			scripName = null;
		}
		return scripName;
	}

	public HashMap<String, ArrayList<ScripWiseTradeRowDataFromJson>> getScripDetails(
			ArrayList<String> scripName) {
		try {
			HashMap<String, ArrayList<ScripWiseTradeRowDataFromJson>> hashMap = new HashMap<>();
			for (int j = 0; j < scripName.size(); j++) {
				ArrayList<ScripWiseTradeRowDataFromJson> scripWiseTradeRowData = new ArrayList<>();
				// Each key gets its list before the scan, so a name with no rows maps to an empty
				// list. Matching trims the row's name and ignores case, so keys 'ABC' and 'abc'
				// both receive the same rows.
				hashMap.put(scripName.get(j), scripWiseTradeRowData);

				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getScripname().trim()
							.equalsIgnoreCase(scripName.get(j))) {
						scripWiseTradeRowData.add(list.get(i));
					}
				}
			}

			return hashMap;
		} catch (Exception e) {
		}
		// Any exception, including one caused by a null argument, yields null.
		return null;
	}
}
