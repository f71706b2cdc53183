/*
 * Keeps per-exchange lists of scrip names in application preferences rather than in fields, so
 * each method reads the map fresh through getScripNameHM. sendScripNamesReq wipes the stored map
 * and queues message 14. setScripNames appends each response's names to its exchange's list and
 * saves the whole map again. setScripNamesInAutoCompleteTextView turns one exchange's stored list
 * into drop-down suggestions.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.StructScripNamesReq;
import com.bridafen.manubhai.respstructure.analytics.StructScripName;
import com.bridafen.manubhai.respstructure.analytics.StructScripNames;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class ScripNameHandler implements ReqSent {

	public void setScripNames(StructScripNames scripNames) {
		try {
			HashMap<Integer, ArrayList<StructScripName>> scripNameHM = getScripNameHM();
			byte exch = scripNames.exch.getValue();
			// The byte exchange value is widened to an int key. Names accumulate across responses
			// for the same exchange because the existing list is appended to, not replaced.
			ArrayList<StructScripName> scripNames2 = scripNameHM.get((int) exch);
			if (scripNames2 == null)
				scripNames2 = new ArrayList<StructScripName>();
			for (StructScripName name : scripNames.scripName) {
				scripNames2.add(name);
			}
			scripNameHM.put((int) exch, scripNames2);

			// The full map is saved after every response, so names from earlier responses stay
			// stored even if a later one fails.
			ObjectHolder.applicationPreference.storeScripName(scripNameHM);
		} catch (Exception e) {
			// A failure is only printed, and the map from this call is not saved.
			e.printStackTrace();
		}
	}

	/**
	 * Empties and saves the stored map for every exchange, then queues request 14 for one
	 * exchange, so setScripNames rebuilds it from the responses.
	 */
	public void sendScripNamesReq(int exch) {
		try {
			HashMap<Integer, ArrayList<StructScripName>> scripNameHM = getScripNameHM();

			StructScripNamesReq req = new StructScripNamesReq();
			req.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			req.exchange.setValue(exch);
			scripNameHM.clear();
			ObjectHolder.applicationPreference.storeScripName(scripNameHM);
			SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, this, 14,
					req.data.getByteArr((short) 14), false);
			sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	private HashMap<Integer, ArrayList<StructScripName>> getScripNameHM() {
		return ObjectHolder.applicationPreference.getScripNames();
	}

	public void setScripNamesInAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView, int exch) {
		HashMap<Integer, ArrayList<StructScripName>> scripNames = getScripNameHM();
		// Needs a list already stored for exch. Otherwise get returns null and size() throws, and
		// nothing in this method catches it.
		ArrayList<StructScripName> scripName = scripNames.get(exch);
		String[] list = new String[scripName.size()];
		for (int i = 0; i < scripName.size(); i++) {
			list[i] = scripName.get(i).scripName.getValue();
		}
		// Each suggestion is the text of one scrip name, in stored order, shown with the app's
		// simple_list_item_1 row layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(GlobalClass.mainContext,
				R.layout.simple_list_item_1, list);

		autoCompleteTextView.setAdapter(adapter);
	}

	@Override
	public void reqSent(int msgCode) {
	}

}
