/*
 * Stores and reads plain strings in the private "UPIPSP" preferences: a session key, an app key, a
 * salt and bank details. Each setter writes with apply(), so a getter in the same process sees the
 * new value immediately while the disk write happens later. Each getter returns null for a value
 * never set. These entries live apart from the "KEYSTORE" preferences AESController uses, so they
 * never change the key decrypt reads.
 */
package com.bridafen.manubhai.upi.hdfc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ReusableLogics {


	public static final String CHARACTER_ENCODING = "UTF-8";

	public static void setSession(Context context, String SessionKey) {
		Log.d("setSession", "setSession");
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sessionKey", SessionKey);
		editor.apply();
	}

	/**
	 * Saved under "appkey", not "keyStr", so AESController never reads this value.
	 */
	public static void setKeyStr(Context context, String KeyStr) {
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("appkey", KeyStr);
		editor.apply();
	}

	/**
	 * Reads the value setKeyStr wrote; null if setKeyStr was never called for this app's
	 * preferences.
	 */
	public static String getKeyStr(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		String keyStr = preferences.getString("appkey", null);
		Log.d("appkey", "getKeyStr");
		return keyStr;
	}

	/**
	 * Saved under "encryptedSalt", the entry getEncryptionKey returns; a later call overwrites the
	 * earlier value.
	 */
	public static void setEncryptionKey(Context context, String encryptedSalt) {
		Log.d("setEncryptionKey", "setEncryptionKey");
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("encryptedSalt", encryptedSalt);
		editor.apply();
	}

	public static void setBankDetails(Context context, String bankDetails) {
		Log.d("setBankDetails", "setBankDetails");
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bankDetails", bankDetails);
		editor.apply();
	}

	/**
	 * Returns what setBankDetails stored, or null if nothing was saved.
	 */
	public static String getBankDetails(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		String encryptionKey = preferences.getString("bankDetails", null);
		Log.d("getEncryptionKey", "getEncryptionKey");
		return encryptionKey;
	}

	/**
	 * Reads the "encryptedSalt" entry written by setEncryptionKey; null until that runs.
	 */
	public static String getEncryptionKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UPIPSP", Context.MODE_PRIVATE);
		String encryptionKey = preferences.getString("encryptedSalt", null);
		Log.d("getEncryptionKey", "getEncryptionKey");
		return encryptionKey;
	}

}
