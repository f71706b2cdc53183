/*
 * Holds the holding screens' current selection (position, depth index, scrip name, token) and
 * lists of integer codes for the BSE side, the NSE side and a combined scrip list. Removing a BSE
 * or NSE code also drops it from the combined list. clearData empties every list but keeps the
 * selection fields.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist.hold;

import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;

import java.util.ArrayList;

public class HoldingDetailsDataHandler implements ReqSent {

	private int selectedDepthIndex;
	/**
	 * Read by HoldingDetailsDetails to choose the first page; the depth index, name and token are
	 * set when a page's depth button is pressed.
	 */
	private int selectedPosition;
	private String selectedScripName;
	private int selectedToken;

	private ArrayList<StructHoldingDetails> holdingDataList;
	private ArrayList<Integer> scripCodes;
	private ArrayList<Integer> bseCodes;
	private ArrayList<Integer> nseCodes;

	@Override
	public void reqSent(int requestNo) {
	}

	public HoldingDetailsDataHandler() {
		holdingDataList = new ArrayList<StructHoldingDetails>();
		scripCodes = new ArrayList<Integer>();
		bseCodes = new ArrayList<Integer>();
		nseCodes = new ArrayList<Integer>();
	}

	private void addScripCode(int scripCode) {
		scripCodes.add(scripCode);
	}

	private void removeScripCode(int scripCode) {
		// Integer.valueOf makes this remove by value, not by index; only the first match goes, so
		// a code added twice is still present once.
		scripCodes.remove(Integer.valueOf(scripCode));
	}

	public void clearScripList() {
		scripCodes.clear();
	}

	public boolean containsScripCode(int scripCode) {
		return scripCodes.contains(scripCode);
	}

	public int indexOfScripCode(int scripCode) {
		// Returns -1 when the code is absent, like the BSE and NSE index lookups.
		return scripCodes.indexOf(scripCode);
	}

	public void addBseCode(int bseCode) {
		// Duplicates are accepted; removeBseCode takes out one occurrence per call.
		bseCodes.add(bseCode);
	}

	public void removeBseCode(int bseCode) {
		bseCodes.remove(Integer.valueOf(bseCode));
		removeScripCode(bseCode);
	}

	public void clearBseCode() {
		bseCodes.clear();
	}

	public boolean containsBseCode(int bseCode) {
		return bseCodes.contains(bseCode);
	}

	public int indexOfBse(int bseCode) {
		return bseCodes.indexOf(bseCode);
	}

	public void addNseCode(int nseCode) {
		nseCodes.add(nseCode);
	}

	public void removeNseCode(int nseCode) {
		nseCodes.remove(Integer.valueOf(nseCode));
		removeScripCode(nseCode);
	}

	public void clearNseCode() {
		nseCodes.clear();
	}

	public boolean containsNseCode(int nseCode) {
		return nseCodes.contains(nseCode);
	}

	public int indexOfNse(int nseCode) {
		return nseCodes.indexOf(nseCode);
	}

	/**
	 * The selected position, depth index, name and token are not reset here.
	 */
	public void clearData() {
		holdingDataList.clear();
		clearScripList();
		clearBseCode();
		clearNseCode();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedDepthIndex() {
		return this.selectedDepthIndex;
	}

	public void setSelectedDepthIndex(int selectedDepthIndex) {
		this.selectedDepthIndex = selectedDepthIndex;
	}

	public String getSelectedScripName() {
		return this.selectedScripName;
	}

	public void setSelectedScripName(String selectedScripName) {
		this.selectedScripName = selectedScripName;
	}

	public int getSelectedToken() {
		return this.selectedToken;
	}

	public void setSelectedToken(int selectedToken) {
		this.selectedToken = selectedToken;
	}

}
