/*
 * Declares an empty public class with no fields or methods.
 */
package com.bridafen.manubhai.upi.hdfc.AES_Encryption;

public class GetBankAccList {

}
