/*
 * Caches strike price lists under a key built from scrip name, call/put type and expiry code, and
 * requests missing ones with message 15. getStrikePriceList returns a copy of the cached list; on
 * a miss it returns an empty list and queues a request. setStrikePrice appends response rows under
 * the key. sendStrikePriceReq first empties any existing list.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.StructStrikePriceReq;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrice;
import com.bridafen.manubhai.respstructure.analytics.StructStrikePrices;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class StrikePriceHandler implements ReqSent {

	private HashMap<String, ArrayList<StructStrikePrice>> strikePriceMap = new HashMap<>();

	/**
	 * The parts are joined with no separator, so "ABC", "CE" and 3 give "ABCCE3".
	 */
	public String getKey(String scripName, String cpType, int expiry) {
		return scripName + cpType + expiry;
	}

	public void setStrikePrice(StructStrikePrices strikePrices) {
		try {
			// The key uses the expiry code derived from the response date. It has to equal the
			// ana_Expiry.value that getStrikePriceList uses for the same expiry.
			int expiry = ObjectHolder.expiryHandler.getExpiryCode(strikePrices.expiry.getDateInNumber());
			String key = getKey(strikePrices.scripName.getValue(), strikePrices.cpType.getValue(), expiry);
			ArrayList<StructStrikePrice> arrayList = strikePriceMap.get(key);
			if (arrayList == null) {
				arrayList = new ArrayList<StructStrikePrice>();
				// The list is stored before filling, so later responses for the same key append to
				// it.
				strikePriceMap.put(key, arrayList);
			}
			for (StructStrikePrice price : strikePrices.strikePrices) {
				arrayList.add(price);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public ArrayList<StructStrikePrice> getStrikePriceList(String scripName, String cpType,
			Ana_Expiry ana_Expiry) {
		String key = getKey(scripName, cpType, ana_Expiry.value);
		ArrayList<StructStrikePrice> arrayList = strikePriceMap.get(key);
		// On a miss the empty list is not stored, so each call made before the response arrives
		// sends another request.
		if (arrayList == null) {
			arrayList = new ArrayList<StructStrikePrice>();
			sendStrikePriceReq(scripName, cpType, ana_Expiry, false);
		}
		// Returning a copy keeps caller edits out of the cache.
		return new ArrayList<StructStrikePrice>(arrayList);
	}

	public void sendStrikePriceReq(String scripName, String cpType, Ana_Expiry ana_Expiry, boolean nocompleted) {
		try {
			// The request carries the expiry from getExpiry, while the cache key uses the enum
			// value itself.
			int expiry = ObjectHolder.expiryHandler.getExpiry(ana_Expiry.value);
			StructStrikePriceReq strikePriceReq = new StructStrikePriceReq();
			strikePriceReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			strikePriceReq.scripName.setValue(scripName);
			strikePriceReq.cpType.setValue(cpType);
			strikePriceReq.expiry.setValue(expiry);
			// Empties the cached list before queueing, so a repeated request replaces entries
			// instead of appending to them.
			clearData(scripName, cpType, ana_Expiry.value);
			byte[] data = strikePriceReq.data.getByteArr((short) 15);
			SendDataToServer dataToServer = new SendDataToServer(GlobalClass.mainContext, this, 15,
					data, nocompleted);
			dataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public void clearAllData() {
		// Removes every key, so the next lookup misses and requests again.
		strikePriceMap.clear();
	}

	public void clearData(String scripName, String cpType, int exp) {
		String key = getKey(scripName, cpType, exp);
		ArrayList<StructStrikePrice> arrayList = strikePriceMap.get(key);
		// An existing entry is emptied but its key is kept. A later getStrikePriceList then
		// returns an empty list without sending a request.
		if (arrayList != null) {
			arrayList.clear();
		}
	}

	@Override
	public void reqSent(int msgCode) {
	}

}
