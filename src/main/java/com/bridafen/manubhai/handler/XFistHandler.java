/*
 * Groups JSON arrays under integer codes, appending each setData call to that code's list.
 * getDataMap and getArryList return the live map and lists. clearMap empties a list but keeps its
 * key. For a code never set, clearMap throws NullPointerException.
 */
package com.bridafen.manubhai.handler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class XFistHandler {

	private HashMap<Integer, ArrayList<JSONArray>> dataMap = new HashMap<>();

	public void setData(int code, JSONArray data) {
		ArrayList<JSONArray> arrayList = dataMap.get(code);
		if (arrayList == null) {
			arrayList = new ArrayList<>();
			dataMap.put(code, arrayList);
		}
		arrayList.add(data);
	}

	public HashMap<Integer, ArrayList<JSONArray>> getDataMap() {
		return dataMap;
	}

	public ArrayList<JSONArray> getArryList(int code) {
		return dataMap.get(code);
	}

	public void clearMap(int code) {
		dataMap.get(code).clear();
	}

}
