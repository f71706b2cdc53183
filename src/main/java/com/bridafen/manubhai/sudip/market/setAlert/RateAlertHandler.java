/*
 * Keeps the user's price alerts in a map loaded from application preferences and exchanges them
 * with the server. Outgoing requests are serialized structures sent asynchronously with tags 611
 * (add), 612 (list) and 613 (delete). JSON reply bytes passed to setData(byte[]) are merged alert
 * by alert into the map and preferences. The dialog calls the three check methods before
 * sendAlertReq, which records the new alert locally at once. Status splits the map into pending
 * alerts and triggered notifications, and the remaining helpers convert string fields to numbers
 * and booleans.
 */
package com.bridafen.manubhai.sudip.market.setAlert;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.sudip.utils.ApplicationPreference;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

public class RateAlertHandler implements ReqSent {
	/**
	 * Limits enforced before adding: 20 stored alerts overall and 2 per scrip code.
	 */
	private int maxAlertAllowed = 20, maxAlertAllowedInSingleScrip = 2;
	/**
	 * Holds pending alerts and triggered notifications together; status 0 marks pending.
	 */
	private HashMap<Long, StructScripRateAlertResp> notificationMap;
	
	public RateAlertHandler() {
		notificationMap = ObjectHolder.applicationPreference.getScripAlertMap(ApplicationPreference.ALERT_LIST_TAG);
	}

	public void sendAlertDataReq(boolean isSending) {
		int lastUpdateDate=0;
		try {
			// An incremental fetch sends the newest createdate held locally, e.g. stored
			// createdates 5 and 9 send 9; an empty map sends 0.
			if(!isSending) {
				for(long key : notificationMap.keySet()) {
					StructScripRateAlertResp resp = notificationMap.get(key);
					if(resp.getCreatedate() > lastUpdateDate) {
						lastUpdateDate = resp.getCreatedate();
					}
				}
			}else {
				// A full refresh clears the map and its stored copy first and leaves the date at
				// 0.
				removeAllFromHm();
			}
			StructAlertListReq alertListReq = new StructAlertListReq();
			alertListReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			alertListReq.date.setValue(lastUpdateDate);
			
			// Runs on the thread pool so the caller does not block on the network.
			new SendDataToServer(GlobalClass.mainContext,this,612,alertListReq.data.getByteArr((short) 612)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
    		GlobalClass.onError("Error in ",e);
    	}
	}

	public void setData(byte[] data) {
		
		try {
			// Each element is decoded with Gson in turn; an exception on one element ends the loop
			// and the remaining elements are not merged.
			JSONArray alertListArr = getJsonArr(data);
			for(int i=0; i<alertListArr.length(); i++) {
				String scripJsonObj = alertListArr.getJSONObject(i).toString();
				setData(new Gson().fromJson(scripJsonObj, StructScripRateAlertResp.class));
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in ", e);
		}
		
	}
	
	public void setData(final StructScripRateAlertResp resp) {
		// An alert with a server id first drops any entry keyed by its local id before being
		// stored under getKey().
		if(resp.getId()!=0) {
			if(notificationMap.containsKey(resp.getLocalid())) {
				notificationMap.remove(resp.getLocalid());
			}
		}
		// Written to preferences under the same tag the constructor reads, so the entry is
		// reloaded when a new handler is created.
		ObjectHolder.applicationPreference.storeScripAlertMap(ApplicationPreference.ALERT_LIST_TAG, resp);
		notificationMap.put(resp.getKey(),resp);
	}
	
	public void setData(final StructScripRateAlertReq resp) {
		// Copies the request into the response shape, converting numbers and dates to strings;
		// unlike the JSON path, this entry goes into the map only, not into preferences.
		StructScripRateAlertResp scripAlertResp = new StructScripRateAlertResp(""+resp.localId.getValue(),
				""+resp.id.getValue(), resp.clCode.getValue(), ""+resp.scripCode.getValue(), resp.scripName.getValue(), "" + resp.exch.getValue(), ""+resp.rate.getValue(), 
				resp.comment.getValue(), ""+resp.condition.getValue(), ""+resp.status.getValue(), ""+resp.expiry.getDateInNumber(), "", ""+resp.alertSetDate.getDateInNumber(), 
				""+resp.createDate.getDateInNumber(), ""+resp.alertSetDate.getDateInNumber(), ""+resp.active.getValue());
		
		notificationMap.put(scripAlertResp.getKey(),scripAlertResp);
	}

	private JSONArray getJsonArr(byte[] respData) {
	    JSONArray outputJsonArr = new JSONArray();
	    try {
	    	String respString = new String(respData);
	    	JSONArray inputJsonArr = new JSONArray(respString);
	    	// Copies every element except the last, so a reply of 5 elements yields 4; if parsing
	    	// fails the empty array is returned and setData adds nothing.
	    	for (int i=0;i<inputJsonArr.length()-1;i++) {
	    		outputJsonArr.put(i, inputJsonArr.get(i));
	    	}
		} catch (Exception e) {
			GlobalClass.onError("Error in "+getClass().getName(),e);
		}
	    return outputJsonArr;
	}
	
	public ArrayList<StructScripRateAlertResp> getAlertList(){
		ArrayList<StructScripRateAlertResp> alertList = new ArrayList<StructScripRateAlertResp>();
		try {
			Iterator<Long> iterator = notificationMap.keySet().iterator();  
	        while (iterator.hasNext()) 
	        {  
	        	long key = iterator.next();
	        	StructScripRateAlertResp sNotification = notificationMap.get(key);
	        	// Status 0 selects pending alerts; getNotificationList returns the rest.
	        	if(sNotification.getStatus() == 0)
	        		alertList.add(sNotification);
	        }
		} catch (Exception e) {
			GlobalClass.onError("Error in ",e);
		}
		
		return alertList;
	}
	
	public ArrayList<StructScripRateAlertResp> getNotificationList(){
		ArrayList<StructScripRateAlertResp> notificationList = new ArrayList<StructScripRateAlertResp>();
		try {
			Iterator<Long> iterator = notificationMap.keySet().iterator();  
	        while (iterator.hasNext()) 
	        {  
	        	long key = iterator.next();
	        	StructScripRateAlertResp sNotification = notificationMap.get(key);
	        	if(sNotification.getStatus() != 0)
	        		notificationList.add(sNotification);
	        }
		} catch (Exception e) {
			GlobalClass.onError("Error in ",e);
		}
		
		return notificationList;
	}
	
	/**
	 * Sending is asynchronous, so the success toast and the local record happen before, and
	 * regardless of, any server reply.
	 */
	public void sendAlertReq(long id, long localId, GroupScripDetails gsd, float rate, String comment, int condition, boolean active) {
		try{
			String scripName = gsd.scripName.getValue();
			StructScripRateAlertReq scripRateAlertReq = new StructScripRateAlertReq();
			scripRateAlertReq.id.setValue(id);
			scripRateAlertReq.localId.setValue(localId);
			scripRateAlertReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			scripRateAlertReq.scripCode.setValue(gsd.scripCode.getValue());
			scripRateAlertReq.scripName.setValue(scripName);
			scripRateAlertReq.rate.setValue(rate);
			scripRateAlertReq.condition.setValue(condition);
			scripRateAlertReq.comment.setValue(comment);
			// Exchange code and expiry are derived from the scrip name, not from other gsd fields.
			scripRateAlertReq.exch.setValue(Exchange.getExchCodeFromScripName(gsd.scripName.getValue()));
			scripRateAlertReq.expiry.setValue((int)Exchange.getExpiryFromScripName(gsd.scripName.getValue()));
			scripRateAlertReq.active.setValue(active);
			new SendDataToServer(GlobalClass.mainContext,this,611,scripRateAlertReq.data.getByteArr((short) 611)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			GlobalClass.showCustomToast(GlobalClass.mainContext,"Alert set for "+scripRateAlertReq.scripName.getValue()+" at "+Formatter.getTwoDigitFormatter(scripRateAlertReq.rate.getValue())+" successfully");
			// The alert is recorded in the shared ObjectHolder.alertHandler's map, which need not
			// be this instance.
			ObjectHolder.alertHandler.setData(scripRateAlertReq);
		}catch (Exception e) {
			GlobalClass.onError("Error in", e);
		}
	}
	
	public void removeFromHM(long key) {
		notificationMap.remove(key);
		// The preference call takes only the list tag, not the removed key.
		ObjectHolder.applicationPreference.removeAlertHMFromSharedPref(ApplicationPreference.ALERT_LIST_TAG);
	}
	
	public void removeFromHMUsingLocalId(long localId) {
		try{
			Iterator<Long> iterator = notificationMap.keySet().iterator();
			while (iterator.hasNext()){
		        long key = iterator.next();
		        StructScripRateAlertResp sNotification = notificationMap.get(key);
		        if(sNotification.getLocalid() == localId) {
		        	// Removing through the iterator avoids ConcurrentModificationException; every
		        	// entry with a matching local id is removed.
		        	iterator.remove();
		        	ObjectHolder.applicationPreference.removeAlertHMFromSharedPref(ApplicationPreference.ALERT_LIST_TAG);
		        }
		    }
		} catch (Exception e) {
			GlobalClass.onError("Error in "+this.getClass().getName().toString()+" ",e);
		}
	}
	
	@Override
	public void reqSent(int tag) {}

	public void sendDeleteAlertReq(int tag, long id, String rateAlertIdArr) {
		try{
			StructDeleteRateAlertReq deleteRateAlertReq = new StructDeleteRateAlertReq();
			deleteRateAlertReq.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			deleteRateAlertReq.id.setValue(id);
			deleteRateAlertReq.tag.setValue(tag);
			deleteRateAlertReq.ids.setValue(rateAlertIdArr);
			// Tag 613 identifies the delete request.
			new SendDataToServer(GlobalClass.mainContext,this,613,deleteRateAlertReq.data.getByteArr((short) 613)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}catch (Exception e) {
			GlobalClass.onError("Error in ", e);
		}
	}

	public void removeAllFromHm() {
		notificationMap.clear();
		ObjectHolder.applicationPreference.removeAlertHMFromSharedPref(ApplicationPreference.ALERT_LIST_TAG);
	}
	
	public boolean isAlertExists(GroupScripDetails gsd, float rate, int condition) {
		boolean isNotAlertExists = false;
		Iterator<Long> iterator = notificationMap.keySet().iterator();
		while (iterator.hasNext()){
	        long key = iterator.next();
	        StructScripRateAlertResp sNotification = notificationMap.get(key);
	        // Scrip names compare case-insensitively and rates by exact float equality; each
	        // matching entry shows its own toast, and the result is true when at least one
	        // matches.
	        if(sNotification.getScripname().equalsIgnoreCase(gsd.scripName.getValue())) {
	        	if(sNotification.getRate()==rate && sNotification.getCondition()==condition) {
	        		isNotAlertExists = true;
					GlobalClass.showCustomToast(GlobalClass.mainContext,"You have already set an alert in "+gsd.scripName.getValue()+" with same rate");
	        	}
	        }
	    }
		return isNotAlertExists;
	}
	
	public boolean isMaxLimitReached() {
		// True at 20 or more stored entries, pending and triggered alike, e.g. 19 allows one more
		// and 20 blocks it.
		boolean isMaxLimit = (notificationMap.size() == maxAlertAllowed || notificationMap.size() > maxAlertAllowed) ? true : false;
		if(isMaxLimit) {
			GlobalClass.showCustomToast(GlobalClass.mainContext,"You have reached maximum limit of setting rate alert!");
		}
		return isMaxLimit;
	}
	
	public boolean isRateSetTwicForSameScrip(GroupScripDetails gsd) {
		boolean isRateSetTwic = false;
		int count = 0;
		Iterator<Long> iterator = notificationMap.keySet().iterator();
		while (iterator.hasNext()){
	        long key = iterator.next();
	        StructScripRateAlertResp sNotification = notificationMap.get(key);
	        // Counts entries by scrip code across the whole map; with 2 already stored for the
	        // code the result is true and a third is blocked.
	        if(sNotification.getScripcode()==gsd.scripCode.getValue())
	        	count++;
	    }
		if(count>=maxAlertAllowedInSingleScrip) {
			GlobalClass.showCustomToast(GlobalClass.mainContext,"You have reached maximum limit of setting rate alert in this scrip!");
			isRateSetTwic = true;
		}
		return isRateSetTwic;
	}

	public int getInt(String str) {
		// Null or empty gives 0; any other text must be a plain integer or parseInt throws.
		return (str!=null && !str.equalsIgnoreCase("")) ? Integer.parseInt(str) : 0;
	}

	public boolean getBoolean(String str) {
		boolean returnVal = false;
		if(str!=null && !str.equalsIgnoreCase("")) {
			// Maps 1 and 0 to true and false; other text goes to Boolean.parseBoolean, so only a
			// case-insensitive true yields true.
			str = (str.equalsIgnoreCase("1") ? "true": (str.equalsIgnoreCase("0") ? "false":str));
			returnVal = Boolean.parseBoolean(str);
		}
		return returnVal;
	}

	public double getDouble(String str) {
		// Commas are removed first, so 1,250.5 gives 1250.5; unlike getInt, str must not be null
		// here or in getLong.
		return (!str.equalsIgnoreCase("")? Double.parseDouble(str.replaceAll(",", "")) : 0);
	}

	public long getLong(String str) {
		return (!str.equalsIgnoreCase("")? Long.parseLong(str.replaceAll(",", "")) : 0);
	}
}
