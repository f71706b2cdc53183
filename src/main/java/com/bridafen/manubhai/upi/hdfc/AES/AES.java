package com.bridafen.manubhai.upi.hdfc.AES;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the UPI payloads (AESController). AES/CBC/PKCS5Padding with a fresh random 16-byte IV;
 * the encrypted text is Base64 (no line breaks) of IV followed by the cipher text.
 */
public class AES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int KEY_BITS = 256, IV_BYTES = 16;

	/**
	 * A new random 256-bit key.
	 */
	public static byte[] generateSecureKey() throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(KEY_BITS, new SecureRandom());
		return generator.generateKey().getEncoded();
	}

	public static String EncryptWithKey(byte[] data, byte[] key) throws Exception {
		byte[] iv = new byte[IV_BYTES];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(data);
		byte[] out = new byte[IV_BYTES + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_BYTES);
		System.arraycopy(encrypted, 0, out, IV_BYTES, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Reverses EncryptWithKey: data is the Base64 text (line breaks allowed).
	 */
	public static byte[] DecryptWithKey(String data, byte[] key) throws Exception {
		byte[] in = Base64.decode(data, Base64.DEFAULT);
		if (in.length <= IV_BYTES) {
			throw new IllegalArgumentException("encrypted data too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, IV_BYTES));
		return cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
	}
}
