/*
 * Declares an empty class, with no fields, constructors or methods.
 */
package com.bridafen.manubhai.bseStarStructure;

public class StructMakePictureBestFiveResponse {
}
