/*
 * Caches the scrips of each group, keyed by group code, and fetches missing groups from the
 * server. getGroupScrips and getGroupToken decide whether a request is needed: sendReq sends
 * request 16 for ordinary codes, while codes -1 to -9 go through WatchesReq. The set methods take
 * response structures or single scrips into the cached lists and close the progress indicator that
 * getGroupScrips opens. It also tracks the scrip codes whose market depth is shown, asking
 * mktWatchDataHandler to drop the depth request once none remain, and stores option lists by scrip
 * name.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructGroupTokenListReq;
import com.bridafen.manubhai.respstructure.StructGroupTokenListResp;
import com.bridafen.manubhai.respstructure.StructWatches;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.MarketMovers.WatchesReq;
import com.bridafen.manubhai.bridafen.watches.OptionsScrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupScripHandler implements ReqSent {

	private String selectedScripName;

	private int selectedMktDepthScripCode;

	/**
	 * Lists are reused across updates where they already exist, so a list a caller already holds
	 * sees later contents.
	 */
	private HashMap<Long, ArrayList<GroupScripDetails>> groupScripsMap = new HashMap<>();

	/**
	 * Scrip codes with market depth selected, each held at most once.
	 */
	private ArrayList<Integer> mktDepthList = new ArrayList<>();

	private HashMap<String, ArrayList<OptionsScrip>> optionsScripsMap = new HashMap<>();

	public void removeGrpFromMap(long grpCode) {
		groupScripsMap.remove(grpCode);
	}

	public void setGroupScripsList(StructGroupTokenListResp groupScripResponse) {
		StaticMethods.dismissProgress();
		// An existing list is cleared and refilled in place rather than replaced, so a placeholder
		// handed out earlier by getGroupToken receives the new rows.
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(groupScripResponse.groupCode.getValue());
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
			groupScripsMap.put(groupScripResponse.groupCode.getValue(), groupScripList);
		} else {
			groupScripList.clear();
		}

		for (GroupScripDetails groupScripResponseDetails : groupScripResponse.tokenDetails) {
			groupScripList.add(groupScripResponseDetails);
		}

	}

	public void setNewGroupScripsList(StructGroupTokenListResp groupScripResponse) {
		StaticMethods.dismissProgress();
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(groupScripResponse.groupCode.getValue());
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
		} else {
			groupScripList.clear();
		}
		for (GroupScripDetails groupScripResponseDetails : groupScripResponse.tokenDetails) {
			groupScripList.add(groupScripResponseDetails);
		}
		// Put back after filling; for an existing list this re-stores the same object.
		groupScripsMap.put(groupScripResponse.groupCode.getValue(), groupScripList);
	}

	// ================================Watches=====================================================
	public void setWatchecGroupScripsList(StructWatches structWatches, long grpCode) {
		StaticMethods.dismissProgress();
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
			groupScripsMap.put(grpCode, groupScripList);
		}
		// Clears unconditionally, so the watch rows replace whatever the group held.
		groupScripList.clear();
		for (GroupScripDetails groupScripResponseDetails : structWatches.watchesRow) {
			groupScripList.add(groupScripResponseDetails);
		}

	}

	public void setGroupScrip(GroupScripDetails groupScrip, long grpCode) {
		StaticMethods.dismissProgress();
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
			groupScripsMap.put(grpCode, groupScripList);
		}
		// Appends without checking for a scrip already in the list.
		groupScripList.add(groupScrip);
	}

	public void setRecentViewScrip(GroupScripDetails groupScrip, long grpCode) {
		StaticMethods.dismissProgress();
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
			groupScripsMap.put(grpCode, groupScripList);
		}

		// Matches on scripCode only; a scrip already listed is left where it is rather than moved
		// to the front.
		boolean isAbsent = true;
		for (int i = 0; i < groupScripList.size(); i++) {
			if (groupScripList.get(i).scripCode.getValue() == groupScrip.scripCode.getValue()) {
				isAbsent = false;
			}
		}

		if (isAbsent) {
			groupScripList.add(0, groupScrip);
			// Keeps at most ten: adding an eleventh at the front pushes the oldest to index 10,
			// which is then dropped.
			if (groupScripList.size() > 10)
				groupScripList.remove(10);

		}
	}

	// ============================================================================================

	// Requests the list when it is not cached yet; the caller gets null until it arrives.
	public ArrayList<GroupScripDetails> getGroupToken(long grpCode, int segment) {

		// The empty list stored below, before the request goes out, marks the request as sent, so
		// the next call returns that list instead of sending again, and the reply fills it.
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);

		if (groupScripList == null) {
			groupScripsMap.put(grpCode, new ArrayList<>());
			sendReq(grpCode, segment);
		}

		return groupScripList;
	}

	// for recent watch only....
	public void setGroupScripInRecent(GroupScripDetails groupScrip, long grpCode) {
		StaticMethods.dismissProgress();
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		if (groupScripList == null) {
			groupScripList = new ArrayList<>();
			groupScripsMap.put(grpCode, groupScripList);
		}

		groupScripList.add(0, groupScrip);

		// Unlike setRecentViewScrip, no duplicate check is made; the trim fires only at exactly
		// 11, so with ten entries a new one drops the last.
		if (groupScripList.size() == 11)
			groupScripList.remove(10);

	}

	public void removeScrip(int scripCode, long groupCode){
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(groupCode);
		// Walks backwards so that removing an entry does not shift the entries still to be
		// checked. Every match is removed, and the group must already be cached or this throws.
		for (int i=groupScripList.size()-1; i>=0; i--){
			if (groupScripList.get(i).scripCode.getValue()==scripCode){
				groupScripList.remove(i);
			}
		}
	}

	public ArrayList<GroupScripDetails> getGroupScrips(long grpCode, int segment) {
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		try {
			// Codes -1 to -9 are watches and take the second branch; any other uncached code sends
			// request 16. For example, -3 goes to WatchesReq, while -10 and 5 go to sendReq.
			if (groupScripList == null && (grpCode >= 0 || grpCode < -9)) {
				StaticMethods.showProgress();
				groupScripList = new ArrayList<>();
				// Only group 1 caches the empty placeholder, before the request goes out, so the
				// reply fills it. Other groups stay uncached, so each call sends the request again
				// until the response arrives.
				if (grpCode == 1) {
					groupScripsMap.put(grpCode, groupScripList);
				}
				sendReq(grpCode, segment);

			} else if (groupScripList == null && grpCode < 0) {

				StaticMethods.showProgress();
				new WatchesReq(GlobalClass.mainContext).sendWatchesReq(grpCode, true);

				// The empty list returned here is not cached, so later calls keep sending watch
				// requests until setWatchecGroupScripsList stores the group.
				groupScripList = new ArrayList<>();
			}
		} catch (Exception e) {
			groupScripList = new ArrayList<>();
		}

		return groupScripList;
	}

	public ArrayList<GroupScripDetails> getAllGroupScrips() {
		ArrayList<GroupScripDetails> groupScripList = new ArrayList<>();

		try {
			// Flattens every cached group in map order; a scrip held by two groups appears twice.
			for(Map.Entry<Long, ArrayList<GroupScripDetails>> entry : groupScripsMap.entrySet()) {
				Long key = entry.getKey();
				for(GroupScripDetails groupScrip : groupScripsMap.get(key)) {
					groupScripList.add(groupScrip);
				}
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}

		return groupScripList;
	}

	public void sendReq(long grpCode, int segment) {

		try {
			StructGroupTokenListReq groupTokenListReq = new StructGroupTokenListReq();
			groupTokenListReq.groupCode.setValue(grpCode);
			// Needs loginHandler to hold the client code; any exception while building or sending
			// is passed to GlobalClass.onError instead of being thrown.
			groupTokenListReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			groupTokenListReq.segment.setValue(segment);

			final byte[] msg = groupTokenListReq.data.getByteArr((short) 16);
			// Serialised with code 16 and sent on the AsyncTask thread pool, so this returns
			// before any reply arrives.
			new SendDataToServer(GlobalClass.mainContext, this, 16, msg)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public boolean contains(long grpCode, int scripCode) {
		ArrayList<GroupScripDetails> groupScripList = groupScripsMap.get(grpCode);
		boolean isContains = false;
		// A group that is not cached counts as not containing the scrip.
		if (groupScripList != null) {
			try {
				for (GroupScripDetails scrip : groupScripList) {
					if (scrip.scripCode.getValue() == scripCode)
						isContains = true;
				}
			} catch (Exception e) {
				StaticMethods.showException(e);
				groupScripList = new ArrayList<GroupScripDetails>();
			}
		}
		return isContains;
	}

	public int indexOf(ArrayList<GroupScripDetails> groupScripList, int scripCode) {
		for (int i = 0; i < groupScripList.size(); i++) {
			if (groupScripList.get(i).scripCode.getValue() == scripCode)
				return i;
		}
		return 0;
	}

	public String getSelectedScripName() {
		return selectedScripName;
	}

	public void setSelectedScripName(String selectedScripName) {
		this.selectedScripName = selectedScripName;

	}

	public int getSeletedMktDepthScripCode() {
		return selectedMktDepthScripCode;
	}

	public void setSeletedMktDepthScripCode(int selectedToken) {
		selectedMktDepthScripCode = selectedToken;

	}

	private GroupScripDetails mdSelScrip;

	public GroupScripDetails getMdSelScrip() {
		// Created lazily so callers always get an object, possibly an empty one.
		if (mdSelScrip == null)
			mdSelScrip = new GroupScripDetails();

		return mdSelScrip;
	}

	public void setMdSelScrip(GroupScripDetails mdSelScrip) {
		this.mdSelScrip = mdSelScrip;
		// Selecting a market-depth scrip also registers its code in mktDepthList.
		setMktDepthList(mdSelScrip.scripCode.getValue());
	}

	public ArrayList<Integer> getMktDepthList() {
		return mktDepthList;
	}

	public void setMktDepthList(int scripCode) {
		StaticMethods.dismissProgress();
		if (!mktDepthList.contains(scripCode))
			mktDepthList.add(scripCode);
	}

	public void removeMktDepth(int scripCode) {
		try {
			// Integer.valueOf makes this remove the value rather than the element at that index.
			// The depth request is dropped only once the list is empty, using the code just
			// removed.
			mktDepthList.remove(Integer.valueOf(scripCode));
			if (mktDepthList.size() == 0) {
				ObjectHolder.mktWatchDataHandler.removeMktDepthScripReq(scripCode);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public void setOptionsScripList(ArrayList<OptionsScrip> optionsScrip, String scrpName) {
		optionsScripsMap.put(scrpName, optionsScrip);
	}

	@Override
	public void reqSent(int reqCode) {
	}

}
