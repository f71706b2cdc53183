/*
 * Declares a class with no fields or methods.
 */
package com.bridafen.manubhai.sudip.masterdownload;

public class GroupExpiryModel{
}
