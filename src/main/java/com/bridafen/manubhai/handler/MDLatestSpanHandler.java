/*
 * Collects latest SPAN entries into lists keyed by expiry code, creating each list the first time
 * its expiry appears.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.respstructure.analytics.LatestSPAN;
import com.bridafen.manubhai.respstructure.analytics.StructLatestSpan;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MDLatestSpanHandler{
	
	private HashMap<Integer,ArrayList<LatestSPAN>> latestSpanMap;

	public MDLatestSpanHandler(){
		latestSpanMap = new HashMap<Integer, ArrayList<LatestSPAN>>();
	}
	
	/**
	 * The expiry date is converted to an expiry code through the shared expiryHandler; entries are
	 * appended, so the same response sent twice is stored twice.
	 */
	public void setLatestSpan(StructLatestSpan requestVar){
		int expCode = ObjectHolder.expiryHandler.getExpiryCode(requestVar.expiry.getDateInNumber());
		
		ArrayList<LatestSPAN> marginAr = latestSpanMap.get(expCode);
		if(marginAr==null){
			marginAr = new ArrayList<LatestSPAN>();
			latestSpanMap.put(expCode, marginAr);
		}
		
		LatestSPAN [] sls = requestVar.latestSPANs;
		for(LatestSPAN sl : sls){
			marginAr.add(sl);
		}
	}
}
