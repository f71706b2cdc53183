/*
 * Encrypts a JSON payload on a background thread with a freshly generated AES key, keeps that key
 * in the static field and Base64-encoded under "keyStr" in the private "KEYSTORE" preferences,
 * then passes ciphertext and encoded key to a DecryptionCall. decrypt uses that stored key to
 * unwrap an incoming session key, decrypts the data with it and hands the parsed JSON to a
 * Servercall, so a key must be stored first. Failures are only printed and no callback fires.
 */
package com.bridafen.manubhai.upi.hdfc.AES;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class AESController {

	static String keyStr;
	/**
	 * Shared by encrypt's worker thread, decrypt and generateSecureKey; decrypt reloads it from
	 * preferences when null, for example after the process restarts.
	 */
	static byte[] key;
	private static JSONObject jsonObjectPost;
	private static String encryptedData;

	/**
	 * Returns at once; decryptionCall runs on the new worker thread, not on the caller's thread.
	 */
	public static void encrypt(final JSONObject jsonObject, final Context context, final DecryptionCall decryptionCall) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					byte[] newKey = AES.generateSecureKey();
					byte[] input = jsonObject.toString().getBytes("UTF-8");
					String encodedKey = Base64.encodeToString(newKey, Base64.NO_WRAP);
					String encryptedResult = AES.EncryptWithKey(input, newKey);

					// Field and stored key change together under the class lock; apply() updates
					// the in-memory preferences at once and writes to disk later.
					synchronized (AESController.class) {
						key = newKey;
						SharedPreferences sp = context.getSharedPreferences("KEYSTORE", context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("keyStr", encodedKey);
						editor.apply();
					}

					decryptionCall.onSuccess(encryptedResult, encodedKey);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * The key parameter is the wrapped session key and shadows the field, hence AESController.key
	 * for the stored key.
	 */
	public static void decrypt(String data, final String key, Context context, final Servercall servercall) {
		try {

			if (AESController.key == null) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("KEYSTORE", Context.MODE_PRIVATE);
				// If no key was ever stored this is null, no usable key results, and the catches
				// below end the call without invoking servercall.
				String keyStr = sharedPreferences.getString("keyStr", null);
				AESController.key = Base64.decode(keyStr, Base64.NO_WRAP);
			}

			// The session key arrives encrypted with the stored key; it then decrypts the data
			byte[] decryptKey = AES.DecryptWithKey(key, AESController.key);
			String decodedSessionKey = new String(decryptKey, "UTF-8");
			byte[] sessionKey = Base64.decode(decodedSessionKey, Base64.DEFAULT);
			byte[] decryptData = AES.DecryptWithKey(data, sessionKey);
			String decryptedData = new String(decryptData, Charset.forName("UTF-8"));

			servercall.onSuccess(new JSONObject(decryptedData));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the NO_WRAP Base64 of a fixed string's UTF-8 bytes, so every call yields the same
	 * value; empty if the encoding step throws.
	 */
	public static String generateEncryptionKey() {
		String salt = "";
		try {
			byte[] saltBytes = "YOUR_ENCRYPTION_SALT".getBytes("UTF-8");
			salt = Base64.encodeToString(saltBytes, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return salt;
	}

	/**
	 * Replaces the key in memory and in "KEYSTORE" for later decrypt calls; if generation throws,
	 * the previous field value, possibly null, is returned.
	 */
	public static byte[] generateSecureKey(Context context) {
		try {
			key = AES.generateSecureKey();
			String encodedKey = Base64.encodeToString(key, Base64.NO_WRAP);
			Log.d("keyvalue", "generateSecureKey");
			SharedPreferences sp = context.getSharedPreferences("KEYSTORE", context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("keyStr", encodedKey);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
}
