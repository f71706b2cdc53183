/*
 * Hashes strings to lowercase hex SHA-1 and converts strings to and from Base64 over UTF-8. Each
 * method catches its own failures and returns a fallback instead of failing: an empty string for
 * hashing, the unchanged input for Base64.
 */
package com.bridafen.manubhai.bridafen;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p><b>Utility class which can hold generic utility operations.</b></p>
 */
public class AeSimpleSHA1
{

	/**
	 * Converts a byte array to hex string.
	 */
	private String convertToHex(byte[] data)
	{
		try
		{
			StringBuilder buf = new StringBuilder();
			for (byte b : data)
			{
				// The unsigned shift plus mask gives the high nibble even for negative bytes. The
				// loop body runs twice, high nibble then low, so byte 0xA3 appends "a3".
				int halfbyte = (b >>> 4) & 0x0F;
				int two_halfs = 0;
				do
				{
					buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
					halfbyte = b & 0x0F;
				} while (two_halfs++ < 1);
			}
			return buf.toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Hashes a string using the SHA1 algorithm and returns it as hex.
	 */
	public String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// ISO-8859-1 encodes one byte per char, so text.length() covers the whole array. The
			// 20-byte digest becomes 40 hex chars.
			md.update(text.getBytes("iso-8859-1"), 0, text.length());
			return convertToHex(md.digest());
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException ue)
		{
			ue.printStackTrace();
		}
		return "";
	}

	public String getBase64String(String text)
	{
		// Returns the input unchanged if encoding fails. DEFAULT flags make Android insert line
		// breaks, including a trailing newline.
		String base64 = text;
		try
		{
			byte[] myByte = text.getBytes("UTF-8");
			base64 = Base64.encodeToString(myByte, Base64.DEFAULT);
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
		return base64;
	}
	
	public String getStringFromBase64(String base64)
	{
		// Returns the input text itself when decoding fails.
		String stringValue = base64;
		try
		{
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			stringValue = new String(data, "UTF-8");
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in "+getClass().getName(), e);
		}
		return stringValue;
	}

}
