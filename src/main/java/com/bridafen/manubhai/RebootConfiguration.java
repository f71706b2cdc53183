/*
 * Declares an empty class with no fields or methods.
 */
package com.bridafen.manubhai;

public class RebootConfiguration {
}
