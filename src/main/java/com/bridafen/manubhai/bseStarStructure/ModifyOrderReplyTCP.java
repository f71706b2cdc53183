/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.bridafen.manubhai.bseStarStructure;

public class ModifyOrderReplyTCP {
}
