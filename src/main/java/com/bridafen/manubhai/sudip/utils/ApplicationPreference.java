/*
 * Wraps one private SharedPreferences file, named after the app package, with typed read and write
 * helpers. Ints, booleans and strings are stored directly, while lists, maps and records are
 * stored as Gson JSON strings under a key and decoded with a TypeToken on read. Most readers
 * return a default when the key is absent; many catch exceptions, report them through
 * GlobalClass.onError and fall back to that default. Notification, scrip-detail and alert storage
 * are read-modify-write cycles: load the whole JSON value, change it in memory, then rewrite the
 * whole value under the same key. clear wipes the file but first captures the "notification" list,
 * and for one client the OTP flag, so it can write them back.
 */
package com.bridafen.manubhai.sudip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.localstruct.StructCalcInputData;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructScripDetails;
import com.bridafen.manubhai.respstructure.analytics.StructScripName;
import com.bridafen.manubhai.respstructure.notification.StructNotification;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.market.setAlert.StructScripRateAlertResp;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import structure.StructDate;

public class ApplicationPreference {

    /**
     * Kept only so getStringListFromResource can reach the app resources.
     */
    private Context context;
    private SharedPreferences sharedPref;
    private final String className = getClass().getName();
    public static String ALERT_LIST_TAG = "_scrip_alert_list";

    /**
     * Every instance built from the same app opens the same package-named file, so values written
     * through one instance are visible through any other.
     */
    public ApplicationPreference(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Unlike the storeSharedPref overloads, nothing here is caught, so a failure reaches the
     * caller; apply updates the in-memory map at once and writes to disk in the background.
     */
    public void storeData(String tag, int value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(tag, value);
        editor.apply();
    }

    public void storeSharedPref(String tag, String value) {
        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(tag, value);
            editor.apply();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * On any exception, such as the key holding a non-string value, this returns an empty string
     * and not defValue, and nothing is logged.
     */
    public String getValue(String tag, String defValue) {
        try {
            return sharedPref.getString(tag, defValue);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns defValue both when the key is absent and, after logging, when reading fails.
     */
    public String getSharedPrefFromTag(String tag, String defValue) {
        String value = defValue;
        try {
            return sharedPref.getString(tag, value);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

        return value;
    }

    public void storeSharedPref(String tag, int value) {
        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(tag, value);
            editor.apply();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    public int getSharedPrefFromTag(String tag, int defValue) {
        int value = defValue;
        try {
            return sharedPref.getInt(tag, value);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

        return value;
    }

    public void storeSharedPref(String tag, boolean value) {
        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(tag, value);
            editor.apply();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Same as the two-argument boolean overload with a default of false.
     */
    public boolean getSharedPrefFromTag(String tag) {
        boolean value = false;
        try {
            return sharedPref.getBoolean(tag, value);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return value;
    }

    /**
     * Returns an empty list when the key is absent or decoding throws. With removeOld set, expired
     * entries are pruned from the returned list object itself, and storage is rewritten before it
     * is returned.
     */
    public ArrayList<StructNotification> getNotification(String tag, boolean removeOld) {
        ArrayList<StructNotification> value = new ArrayList<>();
        try {
            if (sharedPref.contains(tag)) {
                String json = sharedPref.getString(tag, "");
                Type type = new TypeToken<ArrayList<StructNotification>>() {
                }.getType();
                value = new Gson().fromJson(json, type);
                if (removeOld)
                    removeNotification(value, tag);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }

        return value;
    }

    // Drops closed calls (and all entries sharing their id) whose close date has passed
    private void removeNotification(ArrayList<StructNotification> arr, String tag) {
        try {
            // Today's date as a number from StructDate, compared directly with each entry's
            // getLocalCallCloseDate value.
            StructDate structDate = new StructDate("currDate", new Date());
            int currDate = structDate.getDateInNumber();
            long id;
            int closeDate;
            // Walks from the end so removing index i never shifts entries that have not been
            // visited yet.
            int startPos = arr.size() - 1;
            int length = startPos;
            for (int i = startPos; i >= 0; i--) {
                StructNotification currObj = arr.get(i);
                id = currObj.getId();
                closeDate = currObj.getLocalCallCloseDate();
                // Only closed calls and entries with id -1 can be dropped. An id -1 entry is
                // dropped on its own, while a closed call with a real id removes every entry in
                // the list that shares that id.
                if (currObj.isCallClose() || (id == -1)) {
                    // A close date of 0 counts as unset, so that entry is kept however old it is.
                    if (closeDate != 0 && closeDate <= currDate) {
                        if (id == -1) {
                            arr.remove(i);
                            length--;
                        } else {
                            int end = arr.size() - 1;
                            for (int j = end; j >= 0; j--) {
                                StructNotification thisObj = arr.get(j);
                                if (thisObj.getId() == id) {
                                    arr.remove(j);
                                }
                            }
                            // The group removal may have shrunk the list below i. For example,
                            // with 5 entries and i = 4, removing 3 entries leaves size 2, so i
                            // becomes 2 and the next pass reads index 1. Entries seen again pass
                            // the same checks and are kept again.
                            i = Math.min(i, arr.size());
                        }
                    }
                }
            }
            // Storage is rewritten even when nothing was removed.
            storeNotification(tag, arr);
        } catch (Exception e) {
            GlobalClass.onError("Error in removeNotification" + this.getClass().getName(), e);
        }
    }

    /**
     * Returns true when an entry with the same date is already stored, and in that case writes
     * nothing. Otherwise the entry is prepended to the stored list and its message is prepended to
     * the "UnreadMsg" list, so both stay newest-first.
     */
    public boolean storeNotification(String tag, StructNotification arr) {

        boolean res = false;
        try {
            ArrayList<StructNotification> notificationList = getNotification(tag, false);
            ArrayList<String> unreadMsgs = getUnreadMsg("UnreadMsg");
            res = containsNotification(notificationList, arr);
            if (!res) {
                notificationList.add(0, arr);
                unreadMsgs.add(0, arr.getMsg());
                storeNotification(tag, notificationList);
                storeList("UnreadMsg", unreadMsgs);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return res;
    }

    /**
     * Duplicates are decided by comparing getDate alone; message text and id play no part.
     */
    private boolean containsNotification(ArrayList<StructNotification> notificationList, StructNotification arr) {
        boolean res = false;
        for (StructNotification notification : notificationList) {
            if (notification.getDate() == arr.getDate()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Replaces the whole stored list with the JSON of arr.
     */
    private void storeNotification(String tag, ArrayList<StructNotification> arr) {
        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(arr);
        editor.putString(tag, json);
        editor.apply();
    }

    /**
     * Gson writes the Integer map keys as JSON object keys, and getScripNames turns them back into
     * Integer through its TypeToken.
     */
    public void storeScripName(HashMap<Integer, ArrayList<StructScripName>> arr) {
        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(arr);
        editor.putString("scripNames", json);
        editor.apply();
    }

    public HashMap<Integer, ArrayList<StructScripName>> getScripNames() {
        HashMap<Integer, ArrayList<StructScripName>> arr = new HashMap<>();
        try {
            if (sharedPref.contains("scripNames")) {
                String json = sharedPref.getString("scripNames", "");
                Type type = new TypeToken<HashMap<Integer, ArrayList<StructScripName>>>() {
                }.getType();
                arr = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return arr;
    }

    public void storeCalcData(StructCalcInputData arr, String tag) {
        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(arr);
        editor.putString(tag, json);
        editor.apply();
    }

    /**
     * Returns null, not an empty object, when nothing is stored under tag or decoding throws.
     */
    public StructCalcInputData getCalcData(String tag) {
        StructCalcInputData arr = null;
        try {
            if (sharedPref.contains(tag)) {
                String json = sharedPref.getString(tag, "");
                Type type = new TypeToken<StructCalcInputData>() {
                }.getType();
                arr = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return arr;
    }

    /**
     * Stores an empty list rather than removing the key, so getUnreadMsg afterwards decodes an
     * empty list.
     */
    public void clearUnreadMsg(String tag) {
        ArrayList<String> unreadMsgs = new ArrayList<>();
        storeList(tag, unreadMsgs);
    }

    public ArrayList<String> getUnreadMsg(String tag) {
        ArrayList<String> arr = new ArrayList<>();
        try {
            if (sharedPref.contains(tag)) {
                String json = sharedPref.getString(tag, "");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                arr = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return arr;
    }

    public boolean getSharedPrefFromTag(String tag, boolean defValue) {
        boolean value = defValue;
        try {
            return sharedPref.getBoolean(tag, value);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return value;
    }

    public void storeList(String tag, ArrayList<String> list) {

        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            String json = new Gson().toJson(list);
            editor.putString(tag, json);
            editor.apply();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Adds or replaces the entry for this scrip's code, then rewrites the whole map. Any exception
     * from getScripDetails is caught and logged here.
     */
    public void storeScripDetails(StructScripDetails m) {

        try {
            SparseArray<StructScripDetails> list = getScripDetails();
            if (list == null) {
                list = new SparseArray<>();
            }
            list.put(m.scripCode.getValue(), m);
            storeScripDetails(list);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    private void storeScripDetails(SparseArray<StructScripDetails> list) {

        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            String json = new Gson().toJson(list);
            editor.putString("scripDetails", json);
            editor.apply();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * No exception handling here, so malformed JSON is thrown to the caller. Returns an empty
     * SparseArray when the key is absent.
     */
    public SparseArray<StructScripDetails> getScripDetails() {

        if (sharedPref.contains("scripDetails")) {
            String json = sharedPref.getString("scripDetails", "");
            Type type = new TypeToken<SparseArray<StructScripDetails>>() {
            }.getType();
            Gson gson = new Gson();
            SparseArray<StructScripDetails> list = gson.fromJson(json, type);
            if (list != null) {
                // Each value is converted through a JSON tree into StructScripDetails and put back
                // under its own key. Because that key already exists, put replaces the value in
                // place, so indexes stay valid while the loop runs.
                for (int i = 0; i < list.size(); i++) {
                    Object v = ((SparseArray<?>) list).valueAt(i);
                    list.put(list.keyAt(i), gson.fromJson(gson.toJsonTree(v), StructScripDetails.class));
                }
            }
            return list;
        }
        return new SparseArray<>();
    }

    /**
     * Messages whose msg value is empty are not stored; others are prepended so the stored list
     * stays newest-first.
     */
    public void storeMessages(String tag, OrderResponse message) {
        if (!message.msg.getValue().equalsIgnoreCase("")) {
            ArrayList<OrderResponse> messageList = getMessagesList(tag);
            messageList.add(0, message);
            storeMsg(tag, messageList);
        }
    }

    public void storeMsg(String tag, ArrayList<OrderResponse> message) {

        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(message);
        editor.putString(tag, json);
        editor.apply();

    }

    public void storeIntList(String tag, ArrayList<Integer> message) {

        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(message);
        editor.putString(tag, json);
        editor.apply();
    }

    /**
     * Returns a new empty list when the key is absent.
     */
    public ArrayList<Integer> getIntList(String tag) {
        if (sharedPref.contains(tag)) {
            String json = sharedPref.getString(tag, "");
            return new Gson().fromJson(json,
                    new TypeToken<ArrayList<Integer>>() {
                    }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<OrderResponse> getMessagesList(String tag) {
        ArrayList<OrderResponse> messageList;
        messageList = getMessages(tag);
        return messageList;
    }

    private ArrayList<OrderResponse> getMessages(String tag) {
        if (sharedPref.contains(tag)) {
            String json = sharedPref.getString(tag, "");
            return new Gson().fromJson(json,
                    new TypeToken<ArrayList<OrderResponse>>() {
                    }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<String> getList(String key) {
        if (sharedPref.contains(key)) {
            String json = sharedPref.getString(key, "");
            return new Gson().fromJson(json,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * An empty or absent stored list is filled with the defaults from R.array.col_settings; those
     * defaults are returned but not saved back.
     */
    public ArrayList<String> getColumnsList(String key) {
        ArrayList<String> list = getList(key);
        if (list.size() <= 0)
            list.addAll(getStringListFromResource(R.array.col_settings));
        return list;
    }

    /**
     * The OTP flag and the notification list are read before the editor clears the file, because
     * reading them afterwards would only give defaults. The notification list is always restored,
     * while the OTP flag is restored only when the client is BASAN.
     */
    public void clear() {
        boolean otpVerified = getSharedPrefFromTag("otpVerified", false);
        ArrayList<StructNotification> notice = ApplicationPreference.this.getNotification("notification", false);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
        ApplicationPreference.this.storeNotification("notification", notice);
        if (AppSetting.getClient() == xClients.BASAN)
            storeSharedPref("otpVerified", otpVerified);
    }

    /**
     * Arrays.asList gives a fixed-size list, which is why getColumnsList copies it into its own
     * list with addAll.
     */
    public List<String> getStringListFromResource(int resourceId) {
        return Arrays.asList(context.getResources().getStringArray(resourceId));
    }

    /**
     * Returns an empty map when the key is absent or decoding throws.
     */
    public HashMap<Long, StructScripRateAlertResp> getScripAlertMap(String tag) {
        HashMap<Long, StructScripRateAlertResp> value = new HashMap<>();
        try {
            if (sharedPref.contains(tag)) {
                String json = sharedPref.getString(tag, "");
                Type type = new TypeToken<HashMap<Long, StructScripRateAlertResp>>() {
                }.getType();
                value = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
        return value;
    }

    /**
     * If the alert carries a non-zero id, any entry kept under its local id is removed first, then
     * the alert is stored under getKey. The return value says whether getKey was already present
     * before this put.
     */
    public boolean storeScripAlertMap(String tag, StructScripRateAlertResp arr) {
        ArrayList<String> unreadMsgs = getUnreadMsg("UnreadAlerts");
        HashMap<Long, StructScripRateAlertResp> alertMap = getScripAlertMap(tag);
        if (arr.getId() != 0) {
            if (alertMap.containsKey(arr.getLocalid()))
                alertMap.remove(arr.getLocalid());
        }
        boolean containsNotification = alertMap.containsKey(arr.getKey());
        alertMap.put(arr.getKey(), arr);
        storeList("UnreadAlerts", unreadMsgs);
        SharedPreferences.Editor editor = sharedPref.edit();
        String json = new Gson().toJson(alertMap);
        editor.putString(tag, json);
        editor.apply();
        return containsNotification;
    }


    /**
     * Removes the key entirely, so getScripAlertMap afterwards returns an empty map.
     */
    public void removeAlertHMFromSharedPref(String tag) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(tag);
        editor.apply();
    }
}
