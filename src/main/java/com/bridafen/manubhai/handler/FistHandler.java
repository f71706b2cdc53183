/*
 * Collects multi-packet JSON responses per request type, turns them into records with Gson, and
 * caches them by type and by an id taken from the data. Each packet is a JSON array whose last
 * object holds a dc flag. setTempData buffers packets per type until one arrives with dc equal to
 * 1. Then setFistData, setFistDetailsData or storeHoldingData parses every buffered packet and
 * clears the buffers. getFistData reads the cache, and sendReq sends a request only while the
 * cache for that type and segment is empty.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Tag;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.fist.StructFistReq;
import com.bridafen.manubhai.req.structure.fist.StructHoldingReq;
import com.bridafen.manubhai.respstructure.fist.StructFNOHoldingDetails;
import com.bridafen.manubhai.respstructure.fist.StructFOPositionDettails;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.respstructure.fist.StructLRTradeDetils;
import com.bridafen.manubhai.respstructure.fist.StructLedgerDetails;
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class FistHandler implements ReqSent {
	/**
	 * Cache keyed by getKey, that is the type plus the lower-cased id; for example, type 7004 with
	 * id "NSE Cash" gives "7004:nse cash".
	 */
	private HashMap<String, ArrayList<StructBase>> fistData;
	/**
	 * Raw packets waiting for the final dc=1 packet, grouped by request type.
	 */
	private HashMap<Integer, ArrayList<byte[]>> tempData;
	/**
	 * Holding records from storeHoldingData; each complete response is appended to this list, and
	 * nothing in this class clears it.
	 */
	ArrayList<StructHoldingDetails> holdingDataStoreList = new ArrayList<StructHoldingDetails>();
	/**
	 * Segment names whose array position is the segment number; setFistDetailsData turns a numeric
	 * segment such as "2" into "NSE FO" by indexing here.
	 */
	private String[] allsegments = new String[] { "NSE Cash", "BSE Cash",
			"NSE FO", "NSE Cur", "MCX Comm", "MCX Curr", "NCDEX Comm",
			"ICEX Comm", "BSE FO", "ACE Comm", "NSEL Comm", "NMCE Comm",
			"UCE Comm", "CDSL DP", "NSDL DP", "NSE MF", "BSE MF", "MCX Cash",
			"MCX FO", "NSE SLB", "BSE SLB", "USE Curr", "DGCX" };

	public FistHandler() {
		fistData = new HashMap<String, ArrayList<StructBase>>();
		tempData = new HashMap<Integer, ArrayList<byte[]>>();

	}

	private String getKey(int type, String id) {
		return type + ":" + id.toLowerCase();
	}

	/**
	 * Returns the cached list for the key, creating and storing an empty one first, so callers
	 * fill the very list the cache holds.
	 */
	private ArrayList<StructBase> setFistData(int type, String id) {
		String key = getKey(type, id);
		ArrayList<StructBase> list = fistData.get(key);
		if (list == null) {
			list = new ArrayList<StructBase>();
			fistData.put(key, list);
		}
		return list;
	}

	/**
	 * Decodes the bytes with the platform default charset and copies every element except the last
	 * into a new array. If the text is not a JSON array, the error is shown and an empty array is
	 * returned.
	 */
	private JSONArray getJsonArr(byte arr[]) {
		JSONArray jsonArr = new JSONArray();

		try {
			String str = new String(arr);
			JSONArray arr1 = new JSONArray(str);
			// the last element carries the "dc" flag, not a record
			for (int size = 0; size < arr1.length() - 1; size++) {
				jsonArr.put(size, arr1.get(size));
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return jsonArr;
	}

	/**
	 * Buffers the packet under its type whatever its flag, and returns true only when the last
	 * object's dc is 1. For example, a response split into a dc 0 packet and then a dc 1 packet
	 * returns false, then true, with both packets buffered. A packet that fails to parse, or lacks
	 * dc, is not buffered and returns false.
	 */
	private boolean setTempData(int type, byte arr[]) {
		boolean isSet = false;
		try {
			String str = new String(arr);
			JSONArray arr1 = new JSONArray(str);
			String dc = arr1.getJSONObject(arr1.length() - 1).getString("dc");
			if (getInt(dc) == 1) {
				isSet = true;
			}
			ArrayList<byte[]> list = tempData.get(type);
			if (list == null) {
				list = new ArrayList<byte[]>();
				tempData.put(type, list);
			}
			list.add(arr);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return isSet;
	}

	private ArrayList<byte[]> getTempData(int type) {
		return tempData.get(type);
	}

	/**
	 * Clears the buffers of every type, not only the type just completed.
	 */
	private void clearTempData() {
		tempData.clear();
	}

	/**
	 * Stores the records under the type with an empty id, replacing the earlier list. Each record
	 * is parsed into the runtime class of structBase, which serves only as a type sample.
	 */
	public void setFistData(int type, byte arr[], StructBase structBase) {
		try {
			if (setTempData(type, arr)) {
				ArrayList<StructBase> list = setFistData(type, "");
				list.clear();
				ArrayList<byte[]> tempDataList = getTempData(type);
				for (byte[] bArr : tempDataList) {

					JSONArray jsonArr = getJsonArr(bArr);
					for (int size = 0; size < jsonArr.length(); size++) {
						String strJ = jsonArr.getJSONObject(size).toString();
						Gson gson = new Gson();
						StructBase entity = gson.fromJson(strJ, structBase
								.getClass());

						list.add(entity);
					}
				}
				clearTempData();
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Works like setFistData, but takes the cache id from the first parsed record, with the field
	 * chosen by type; a type not listed keeps the empty id. Returns true once the dc=1 packet has
	 * been handled, even when it held no records; with no records the cached list stays as it was.
	 */
	public boolean setFistDetailsData(int type, byte arr[],
			StructBase structBase) {
		boolean isDc = false;
		try {
			if (setTempData(type, arr)) {
				ArrayList<StructBase> tempList = new ArrayList<StructBase>();
				ArrayList<byte[]> tempDataList = getTempData(type);
				String id = "";
				for (byte[] bArr : tempDataList) {
					JSONArray jsonArr = getJsonArr(bArr);
					for (int size = 0; size < jsonArr.length(); size++) {
						String strJ = jsonArr.getJSONObject(size).toString();
						Gson gson = new Gson();
						StructBase entity = gson.fromJson(strJ, structBase
								.getClass());
						tempList.add(entity);
					}
				}
				if (tempList.size() > 0) {
					switch (type) {
					case 7002:
						id = ((StructHoldingDetails) tempList.get(0))
								.getHoldingType();
						break;
					case 7004:
						id = ((StructLedgerDetails) tempList.get(0))
								.getReqSeg();
						break;
					case 7008:
						// For type 7008, the record class depends on GlobalClass.LiveRmsTag: a tag
						// containing "Trade" means StructLRTradeDetils, otherwise
						// StructLiveRmsDetails. If the parsed class does not match, a
						// ClassCastException is thrown and the catch shows it.
						id = GlobalClass.LiveRmsTag.contains("Trade") ? ((StructLRTradeDetils) tempList
								.get(0)).getSymbolseries() : ((StructLiveRmsDetails) tempList
								.get(0)).getReqseg();
						break;
					case 7006:
						String segment = ((StructFOPositionDettails) tempList
								.get(0)).getSegment();
						// The segment must be a decimal index within allsegments. Anything else
						// throws, returns false and stores nothing, and the buffered packets are
						// kept.
						id = allsegments[Integer.parseInt(segment)];
						break;
					case 7022:
						id = ((StructFNOHoldingDetails) tempList.get(0))
								.getHoldingType();
						break;
					case 7014:
						id = ((StructLRTradeDetils) tempList
								.get(0)).getSymbolseries();
						break;
					}
					ArrayList<StructBase> list = setFistData(type, id);
					list.clear();
					list.addAll(tempList);
				}
				clearTempData();
				isDc = true;
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return isDc;
	}

	/**
	 * Ignores structBase and always parses StructHoldingDetails, appending to holdingDataStoreList
	 * instead of the keyed cache.
	 */
	public void storeHoldingData(int type, byte arr[], StructBase structBase) {
		try {
			if (setTempData(type, arr)) {
				ArrayList<byte[]> tempDataList = getTempData(type);

				for (byte[] bArr : tempDataList) {
					JSONArray jsonArr = getJsonArr(bArr);
					for (int size = 0; size < jsonArr.length(); size++) {
						String strJ = jsonArr.getJSONObject(size).toString();
						Gson gson = new Gson();
						StructHoldingDetails tempList = gson.fromJson(strJ,
								StructHoldingDetails.class);
						holdingDataStoreList.add(tempList);
					}
				}
				clearTempData();
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	public ArrayList<StructHoldingDetails> getStoredHoldingData() {
		return holdingDataStoreList;
	}

	/**
	 * A missing key yields a fresh empty list that is not stored, so changes to that list do not
	 * reach the cache.
	 */
	public ArrayList<StructBase> getFistData(int type, String id) {
		String key = getKey(type, id);
		ArrayList<StructBase> list = fistData.get(key);
		if (list == null) {
			list = new ArrayList<StructBase>();
		}
		return list;
	}

	public boolean sendReq(boolean isProgress, int type, String segment,
			byte arr[]) {
		boolean isSent = false;
		try {
			// Sends only when nothing is cached for this type and segment, showing progress first;
			// the result says whether a request went out.
			if (getFistData(type, segment).size() == 0) {
				StaticMethods.showProgress();
				new SendDataToServer(GlobalClass.mainContext, this, type, arr, true, isProgress)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				isSent = true;
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return isSent;
	}

	public void sendHolReqFromLogin(boolean isProgress, int type, byte arr[]) {
		new SendDataToServer(GlobalClass.mainContext, this, type, arr, true, isProgress)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Empties the cached list for this type and segment, if one exists, and then always sends.
	 */
	public void sendReqForcelyReq(boolean isProgress, int type, String segment,
			byte arr[]) {
		try {
			StaticMethods.showProgress();
			ArrayList<StructBase> list = getFistData(type, segment);
			list.clear();
			new SendDataToServer(GlobalClass.mainContext, this, type, arr, true, isProgress)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	@Override
	public void reqSent(int type) {

	}

	public int getInt(String value) {
		// An empty string gives 0; any other non-integer text throws NumberFormatException.
		return !value.equalsIgnoreCase("") ? Integer.parseInt(value) : 0;
	}

	public double getDouble(String value) {
		// Thousands separators are removed first, so "1,234.50" gives 1234.5; an empty string
		// gives 0.0.
		return !value.equalsIgnoreCase("") ? Double.parseDouble(value
				.replaceAll(",", "")) : 0.0;
	}

	public byte[] getTypeReqByte() {
		return getTypeReqByte("", Tag.TAG0.value);
	}

	public byte[] getTypeDetailsReqByte(String segment) {
		return getTypeReqByte(segment, Tag.TAG1.value);
	}
	public byte[] getTypeDetailsReqByte2(String segment) {
		return getTypeReqByte(segment, Tag.TAG5.value);
	}

	private byte[] getTypeReqByte(String segment, int tag) {
		return getTypeReqByte(segment, tag + "");
	}

	/**
	 * The request bytes carry the logged-in client code, the tag and the segment; the overloads
	 * above only fix the tag from Tag.
	 */
	public byte[] getTypeReqByte(String segment, String tag) {
		String clCode = ObjectHolder.loginHandler.getClCode();
		return new StructHoldingReq(clCode, tag, segment).toBytes();
	}

	public byte[] getFistReq(int tag) {
		return new StructFistReq(ObjectHolder.loginHandler.getClCode(),
				tag + "").toBytes();
	}

	/**
	 * Turns segment names into comma-separated allsegments indexes, ignoring case: "NSE/BSE Cash"
	 * gives "0,1", a single name gives its index, and an unknown name gives an empty string. A
	 * comma list is matched in one pass over allsegments, so the names must follow the array's
	 * order: "NSE Cash, NSE FO" gives "0,2", but "NSE FO,NSE Cash" gives only "2".
	 */
	public String getSegmentIds(String segment) {
		String segmentIds = "";
		try {
			String[] allsegments = new String[] { "NSE Cash", "BSE Cash",
					"NSE FO", "NSE Cur", "MCX Comm", "MCX Curr", "NCDEX Comm",
					"ICEX Comm", "BSE FO", "ACE Comm", "NSEL Comm",
					"NMCE Comm", "UCE Comm", "CDSL DP", "NSDL DP", "NSE MF",
					"BSE MF", "MCX Cash", "MCX FO", "NSE SLB", "BSE SLB",
					"USE Curr", "DGCX" };

			int x = 0;
			if (segment.contains(",")) {
				String[] seg = segment.split(",");
				x = 0;
				for (int i = 0; i < allsegments.length; i++) {
					// Each listed name is trimmed, so spaces after commas do not matter. A match
					// moves x on to the next name, and the loop stops once every name is found.
					if (seg[x].trim().equalsIgnoreCase(allsegments[i])) {
						if (segmentIds != "")
							segmentIds += ",";
						segmentIds += i;
						x++;
						if (x >= seg.length)
							break;
					}
				}
			} else if(!segment.equalsIgnoreCase("NSE/BSE Cash")){
				for (int i = 0; i < allsegments.length; i++) {
					if (segment.equalsIgnoreCase(allsegments[i])) {
						if (segmentIds != "")
							segmentIds += ",";
						segmentIds += i;
						break;
					}
				}
			}
			else
				segmentIds="0,1";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return segmentIds;
	}

	public void setColor(TextView textView, String text) {
		textView.setTextColor(getColor(text));
	}

	public int getColor(String text) {
		return getColor(this.getDouble(text));
	}

	/**
	 * Negative values use the tick-down color; zero and positive values, including empty text read
	 * as 0, use the normal text color.
	 */
	public int getColor(double value) {
		int color = GlobalClass.mainContext.getResources()
				.getColor(R.color.text_color);
		if (value < 0) {
			color = GlobalClass.mainContext.getResources()
					.getColor(R.color.tick_down_color);
		}
		return color;
	}

	public byte[] getBytes(JSONArray jsonArray) {
		byte arr[] = new byte[0];
		try {
			// Encodes with the platform default charset; if that fails, the empty array is
			// returned.
			arr = jsonArray.toString().getBytes();
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
		return arr;
	}
}
