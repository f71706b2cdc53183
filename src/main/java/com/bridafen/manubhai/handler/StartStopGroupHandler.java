/*
 * Tells the server, with message 380, which watch group to start streaming rates for and which to
 * stop as the user moves between screens. setActiveScreen records the previous screen and, once
 * loadFirstTime has cleared isFristTiem, calls sendStartStopGroupScripRates. While start-stop mode
 * is off (startStop null or its flag false), no 380 messages go out. In that mode,
 * subscribeAllScrip subscribes every group scrip instead of only the selected group's.
 * Subscriptions go out as message 5099 batches sized by StructMultiAddscripReq.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;

import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructMultiAddscripReq;
import com.bridafen.manubhai.req.structure.StructStopScrip;
import com.bridafen.manubhai.respstructure.StructStartStop;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class StartStopGroupHandler implements ReqSent {

	private StructStartStop startStop;
	private WSegment activeScreen, previousScreen;
	/**
	 * Stays true until loadFirstTime runs, so screen and mode changes before then are recorded but
	 * send nothing.
	 */
	private boolean isFristTiem = true;
	/**
	 * Sentinel for "no group". Comparisons use it, while some calls pass a literal -1 instead.
	 */
	private long defGrpVal = -1;

	public StartStopGroupHandler() {
	}


	public void sendStartStopGroupScripRates() {
		try {
			if (isStartStop()) {
				int startSegment, stopSegment;
				long startGrpCode, stopGrpCode;
				GroupHandler activeGrp = getGroupHandler(getActiveScreen());
				// A stop code left pending on the active group is consumed once, then reset to the
				// sentinel on the next line.
				startGrpCode = activeGrp.getStopGrpCode();
				startSegment = activeGrp.getSegment();
				activeGrp.setStopGrpCode(getDefGrpVal());
				// First screen with nothing pending, so there is no group to stop.
				if (previousScreen == null && startGrpCode == getDefGrpVal()) {
					startSegment = -1;
					startGrpCode = getDefGrpVal();
				} else {
					// With nothing pending, falls back to the group of the previously shown
					// screen. Returning to the same handler stops nothing.
					if (startGrpCode == getDefGrpVal()) {
						GroupHandler previousGrp = getGroupHandler(previousScreen);
						if (previousGrp.equals(activeGrp)) {
							startGrpCode = getDefGrpVal();
							startSegment = (int) getDefGrpVal();
						} else {
							startGrpCode = previousGrp.getSelectedGrpCode();
							startSegment = previousGrp.getSegment();
						}
					}
				}
				stopSegment = activeGrp.getSegment();
				stopGrpCode = activeGrp.getSelectedGrpCode();
				// The active group goes as the start pair and the computed group as the stop pair.
				// For example, moving from NSE group 5 to BSE group 8 with nothing pending sends
				// start BSE/8 and stop NSE/5.
				sendStartStopToServer(stopSegment, stopGrpCode, startSegment, startGrpCode);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public void sendStopGroupScripRates() {
		try {
			if (isStartStop()) {
				GroupHandler activeGrp = getGroupHandler(getActiveScreen());
				long grpCode = activeGrp.getSelectedGrpCode();
				// Start pair is -1 and stop pair is the active group, so this only stops the
				// active group's rates.
				sendStartStopToServer(-1, -1, activeGrp.getSegment(), grpCode);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	/**
	 * Returns null for any other WSegment value or for null. Callers then throw, and their catch
	 * reports it through onError.
	 */
	private GroupHandler getGroupHandler(WSegment segment) {
		GroupHandler activeGrp = null;
		if (segment == WSegment.MARKETWATCH)
			activeGrp = ObjectHolder.mktGroupHandler;
		else if (segment == WSegment.NSE)
			activeGrp = ObjectHolder.nseGroupHandler;
		else if (segment == WSegment.BSE)
			activeGrp = ObjectHolder.bseGroupHandler;
		else if (segment == WSegment.BPPRODUCT)
			activeGrp = ObjectHolder.bpProductGroupHandler;
		else if (segment == WSegment.MCX)
			activeGrp = ObjectHolder.mcxGroupHandler;
		else if (segment == WSegment.NCDEX)
			activeGrp = ObjectHolder.ncdexGroupHandler;
		return activeGrp;
	}

	public ArrayList<GroupScripDetails> getSelectedGroupScrips() {
		GroupHandler activeGrp = getGroupHandler(getActiveScreen());
		ArrayList<GroupScripDetails> selectedGroupScrips = ObjectHolder.gScripHandler
				.getGroupScrips(activeGrp.getSelectedGrpCode(), activeGrp.getSegment());
		return selectedGroupScrips;
	}

	public void startStopToServerReq(int startSegment, long startGrpCode, int stopSegment, long stopGrpCode) {
		try {
			if (isStartStop()) {
				sendStartStopToServer(startSegment, startGrpCode, stopSegment, stopGrpCode);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	private void sendStartStopToServer(int startSegment, long startGrpCode, int stopSegment, long stopGrpCode) {
		try {
			boolean isEqual = startGrpCode == stopGrpCode;
			// Sends only if at least one code differs from the sentinel and the two codes differ.
			// Both -1, or 5 and 5, send nothing; -1 and 5 sends. Segments are not compared, so
			// equal codes on different segments are skipped.
			if ((startGrpCode != getDefGrpVal() || stopGrpCode != getDefGrpVal()) && !isEqual) {
				GlobalClass.log("sendStartStopToServer startGrpCode" + startGrpCode + " stopGrpCode: " + stopGrpCode);
				StructStopScrip stopScrip = new StructStopScrip();
				stopScrip.clCode.setValue(ObjectHolder.loginHandler.getClCode());
				stopScrip.startSegment.setValue(startSegment);
				stopScrip.startGrpCode.setValue(startGrpCode);
				stopScrip.stopSegment.setValue(stopSegment);
				stopScrip.stopGrpCode.setValue(stopGrpCode);
				// The same code, 380, sets both the byte layout and the message passed to
				// SendDataToServer.
				byte[] data = stopScrip.data.getByteArr((short) 380);
				SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 380, data,false);
				sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public void loadFirstTime() {
		try {
			if (isStartStop()) {
				int startSegment, stopSegment;
				long startGrpCode, stopGrpCode;
				// At startup the market watch's selected group is started and nothing is stopped.
				GroupHandler activeGrp = ObjectHolder.mktGroupHandler;
				startGrpCode = activeGrp.getSelectedGrpCode();
				startSegment = activeGrp.getSegment();
				stopSegment = -1;
				stopGrpCode = -1;
				sendStartStopToServer(startSegment, startGrpCode, stopSegment, stopGrpCode);
			}
			// Cleared whether or not start-stop mode is on, but skipped if an earlier line throws.
			setFristTiem(false);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	@Override
	public void reqSent(int msgCode) {
	}

	public WSegment getActiveScreen() {
		return activeScreen;
	}

	public void setActiveScreen(WSegment activeScreen) {
		// The first call leaves previousScreen null, which sendStartStopGroupScripRates treats as
		// the first screen.
		this.previousScreen = this.activeScreen;
		this.activeScreen = activeScreen;
		if (!isFristTiem()) {
			sendStartStopGroupScripRates();
		}
	}

	public void subscribeAllScrip() {
		try {
			ArrayList<GroupScripDetails> activeGroupScrips;
			if (isStartStop()) {
				activeGroupScrips = getSelectedGroupScrips();
			} else {
				activeGroupScrips = ObjectHolder.gScripHandler.getAllGroupScrips();
			}
			ArrayList<Integer> scrips = new ArrayList<>();
			for (GroupScripDetails scrip : activeGroupScrips) {
				scrips.add(scrip.scripCode.getValue());
			}
			// add market depth scrip if not contained
			int sendMktDepthReq = sendMktDepthReq();
			if (!scrips.contains(sendMktDepthReq))
				scrips.add(sendMktDepthReq);

			sendMultiScripReq(scrips);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public void sendMultiScripReq(ArrayList<Integer> scrips) {
		try {
			int scripSize = scrips.size();
			int j = 0;
			// Batch capacity is the scrip array length of a fresh request object.
			int maxScrip = new StructMultiAddscripReq().getScripArrLength();
			if (scripSize > 0) {
				int i;
				if (scripSize > maxScrip)
					i = maxScrip;
				else
					i = scripSize;
				// Splits the list into batches of at most maxScrip, with j indexing across
				// batches. If the capacity were 50, 120 scrips would go as 50, 50 and 20. An empty
				// list sends nothing.
				while (i > 0) {
					StructMultiAddscripReq req = new StructMultiAddscripReq();
					req.numOfScrip.setValue(i);
					int k = 0;
					while (k < i) {
						req.scripCode[k].setValue(scrips.get(j));
						k++;
						j++;
					}
					// Every batch is marked complete, not just the last one.
					req.complete.setValue(1);
					sendReq(req.data.getByteArr((short) 5099), 5099);
					scripSize = scripSize - i;
					if (scripSize > maxScrip)
						i = maxScrip;
					else
						i = scripSize;
				}
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	public int sendMktDepthReq() {
		int scripCode = ObjectHolder.gScripHandler.getMdSelScrip().scripCode.getValue();
		if (scripCode > 0)
			ObjectHolder.mktWatchDataHandler.sendMktDepthScripReq(scripCode);
		return scripCode;
	}

	private void sendReq(byte[] data, int msgCode) {
		SendDataToServer snd = new SendDataToServer(GlobalClass.mainContext, this, msgCode, data,false);
		snd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public boolean isFristTiem() {
		return isFristTiem;
	}

	public void setFristTiem(boolean isFristTiem) {
		this.isFristTiem = isFristTiem;
	}

	public long getDefGrpVal() {
		return defGrpVal;
	}

	public void setDefGrpVal(long l) {
		this.defGrpVal = l;
	}

	public StructStartStop getStartStop() {
		return startStop;
	}

	public void setStartStop(StructStartStop startStop) {
		this.startStop = startStop;
		// After the first load, changing the mode resubscribes with the matching scrip set.
		if (!isFristTiem()) {
			subscribeAllScrip();
		}
	}

	public boolean isStartStop() {
		// A null structure counts as mode off.
		if (startStop != null)
			return startStop.isStartStop.getValue();
		return false;
	}

}
