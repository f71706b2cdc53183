/*
 * Keeps the client's groups, each a StructGroupNames, indexed three ways: a list in arrival order
 * plus maps by code and by name. addGroup and both removeGroup overloads update all three
 * together, and the constructor fills them from a StructGroupsListResponse. Lookups read the maps,
 * while the name lists and the editable subset walk the list. Selecting a group by name first
 * records the previously selected group's code as the stop code, then has
 * ObjectHolder.startStopGrpHandler either load for the first time or send start/stop rates.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.respstructure.StructGroupsListResponse;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupHandler implements ReqSent {
	
	/**
	 * Name of the selected group; getSelectedGrpCode resolves it through grpNameStructMap, so it
	 * must match a stored name exactly.
	 */
	private String selectedGrpName = "";
	private String createdGrpName;

	/**
	 * Both maps hold the same objects as groupStructureList; a second group with an existing name
	 * or code replaces the map entry but also stays in the list.
	 */
	private HashMap<Long, StructGroupNames> grpCodeStructMap = new HashMap<>();
	private HashMap<String, StructGroupNames> grpNameStructMap = new HashMap<>();

	private ArrayList<StructGroupNames> groupStructureList = new ArrayList<>();

	private String lastSelectedGroup = "";

	private long stopGrpCode;

	private int segment;

	private int tabPosition;

	public GroupHandler(StructGroupsListResponse structGroupsListResponse) {
		setGroups(structGroupsListResponse);
	}

	private void setGroups(StructGroupsListResponse structGroupsListResponse) {
		if (structGroupsListResponse != null) {
			for (StructGroupNames structGroupNames : structGroupsListResponse.grpNames) {
				addGroup(structGroupNames);
			}
		}
	}

	public void removeGroup(String obj) {
		// The name must be present: an unknown name yields null here, and the next line throws a
		// NullPointerException before anything is removed.
		StructGroupNames groupNames = grpNameStructMap.get(obj);
		grpCodeStructMap.remove(groupNames.groupCode.getValue());
		grpNameStructMap.remove(obj);
		groupStructureList.remove(groupNames);
	}

	public void removeGroup(long obj) {
		StructGroupNames groupNames = grpCodeStructMap.get(obj);
		grpCodeStructMap.remove(obj);
		grpNameStructMap.remove(groupNames.groupName.getValue());
		groupStructureList.remove(groupNames);
	}

	public void addGroup(StructGroupNames obj) {
		groupStructureList.add(obj);
		grpCodeStructMap.put(obj.groupCode.getValue(), obj);
		grpNameStructMap.put(obj.groupName.getValue(), obj);
	}

	public StructGroupNames getGroupNameStruct(String str) {
		return grpNameStructMap.get(str);
	}

	public long getGroupCode(String str) {
		// Returns 0 when the name is not stored.
		return grpNameStructMap.containsKey(str) ? grpNameStructMap.get(str).groupCode.getValue() : 0;
	}

	public StructGroupNames getGroupNameStruct(long code) {
		return grpCodeStructMap.get(code);
	}

	public String getGroupName(long code) {
		return grpCodeStructMap.get(code).groupName.getValue();
	}

	public ArrayList<String> getGroupNameList() {
		ArrayList<String> grpNames = new ArrayList<>();
		for (StructGroupNames grp : groupStructureList) {
			grpNames.add(grp.groupName.getValue());
		}
		return grpNames;
	}

	public boolean isContainsGroups() {
		return getGroupNameList().size() > 0;
	}

	public ArrayList<String> getGroupNameListWithAddOption() {
		ArrayList<String> grpNames = new ArrayList<>();
		for (StructGroupNames grp : groupStructureList) {
			grpNames.add(grp.groupName.getValue());
		}
		return grpNames;
	}

	public ArrayList<StructGroupNames> getGroupStructureList() {
		// Returns the live list, so changes made by a caller bypass the two maps.
		return groupStructureList;
	}

	public ArrayList<StructGroupNames> getEditableGroupStructureList() {
		ArrayList<StructGroupNames> grpNames = new ArrayList<>();
		for (StructGroupNames grp : groupStructureList) {
			// Only codes above 100 count as editable: code 100 is left out, and 101 is kept.
			if (grp.groupCode.getValue() > 100) {
				grpNames.add(grp);
			}
		}
		return grpNames;
	}

	public String getSelectedGrpName() {
		String grpName = "Basan";
		try {
			grpName = selectedGrpName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grpName;
	}

	public long getSelectedGrpCode() {
		long grpCode = -1;
		try {
			StructGroupNames structGroupNames = grpNameStructMap.get(selectedGrpName);
			grpCode = structGroupNames != null ? structGroupNames.groupCode.getValue() : grpCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grpCode;
	}

	public void setSelectedGrpName(String selectedGrpName) {
		// Runs before the name changes because getSelectedGrpCode reads selectedGrpName. The stop
		// code is therefore the outgoing group's code, or -1 if that name is not stored, and it is
		// updated even when the new name is empty.
		setStopGrpCode(getSelectedGrpCode());
		// An empty name keeps the current selection and sends nothing; a null name throws here.
		if (!selectedGrpName.equalsIgnoreCase("")) {
			this.selectedGrpName = selectedGrpName;
			if (ObjectHolder.startStopGrpHandler.isFristTiem()) {
				ObjectHolder.startStopGrpHandler.loadFirstTime();
			} else {
				ObjectHolder.startStopGrpHandler.sendStartStopGroupScripRates();
			}
		}
	}

	public boolean isGroupExists(String grpName) {
		return grpNameStructMap.containsKey(grpName);
	}

	public String getCreatedGrpName() {
		return createdGrpName;
	}

	public void setCreatedGrpName(String createdGrpName) {
		this.createdGrpName = createdGrpName;
	}

	public String getLastSelectedGroup() {
		return lastSelectedGroup;
	}

	public void setLastSelectedGroup(String lastSelectedGroup) {
		this.lastSelectedGroup = lastSelectedGroup;
	}

	public long getStopGrpCode() {
		return stopGrpCode;
	}

	public void setStopGrpCode(long stopGrpCode) {
		this.stopGrpCode = stopGrpCode;
	}

	public int getSegment() {
		return segment;
	}

	public void setSegment(int segment) {
		this.segment = segment;
	}

	@Override
	public void reqSent(int reqCode) {

	}

}
