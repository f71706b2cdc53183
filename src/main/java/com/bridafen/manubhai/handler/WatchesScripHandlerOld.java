/*
 * Holds the scrip rows of the watches list. sendWatcheRequest sends an add-scrip request for the
 * watches group whose name matches the selected group name. setWatchesScrips replaces the list
 * with the response rows. Lookups scan scripList in order.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.WatchesGroups;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructWatches;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class WatchesScripHandlerOld implements ReqSent {

	/**
	 * Package-private, and getWatchesScrips returns this same list.
	 */
	ArrayList<GroupScripDetails> scripList = new ArrayList<GroupScripDetails>();
	private String selectedScripName;

	public void setWatchesScrips(StructWatches watches) {
		scripList.clear();
		for (GroupScripDetails scrip : watches.watchesRow) {
			// Rows with a code of 0 or below are dropped.
			if (scrip.scripCode.getValue() > 0) {
				scripList.add(scrip);
			}
		}
	}

	public void sendWatcheRequest() {
		for (WatchesGroups group : WatchesGroups.values()) {
			try {
				// The name match ignores case, and only the first matching group is sent. If none
				// match, nothing is sent. An exception for one group is printed, and the loop
				// continues.
				if (ObjectHolder.watchesGroupHandler.getSelectedGrpName().equalsIgnoreCase(group.name)) {
					StructAddscripRequest req = new StructAddscripRequest();
					// The group's segment value goes in the scripCode field. The group's msgCode
					// sets both the byte layout and the message.
					req.scripCode.setValue(group.segment);
					req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
					byte[] scripArr = req.data.getByteArr(group.msgCode);
					SendDataToServer sendScripReq = new SendDataToServer(GlobalClass.mainContext, this,
							group.msgCode, scripArr);
					sendScripReq.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void reqSent(int msgCode) {
	}

	public ArrayList<GroupScripDetails> getWatchesScrips() {
		return this.scripList;
	}

	/**
	 * Returns the first matching index, or -1 if the code is absent.
	 */
	public int indexOf(int scripCode) {
		for (int i = 0; i < scripList.size(); i++) {
			if (scripList.get(i).scripCode.getValue() == scripCode)
				return i;
		}
		return -1;
	}

	public String getSelectedScripName() {
		return selectedScripName;
	}

	public void setSelectedScripName(String selectedScripName) {
		this.selectedScripName = selectedScripName;
	}

	public int getSelectedScripCode() {
		for (GroupScripDetails scripDetails : scripList) {
			// A null selectedScripName never matches, so the method returns 0. It also returns 0
			// when no name matches.
			if (scripDetails.scripName.getValue().equalsIgnoreCase(selectedScripName)) {
				return scripDetails.scripCode.getValue();
			}
		}
		return 0;
	}
}
