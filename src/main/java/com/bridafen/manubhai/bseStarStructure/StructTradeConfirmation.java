/*
 * An empty class with no fields or methods; unlike its neighbours, it does not extend StructBase.
 */
package com.bridafen.manubhai.bseStarStructure;

public class StructTradeConfirmation {
}
