/*
 * Empty placeholder class with no fields or methods.
 */
package com.bridafen.manubhai.sudip.fundTransfer;

public class FundPayinOutHandler {
}
