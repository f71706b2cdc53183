/*
 * Callback receiving encrypt's ciphertext and the Base64 key it generated.
 */
package com.bridafen.manubhai.upi.hdfc.AES;

public interface DecryptionCall {

	void onSuccess(String encryptedData, String encodedKeyStr);

}
