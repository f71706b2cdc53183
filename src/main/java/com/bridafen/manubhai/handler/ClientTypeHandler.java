/*
 * Declares an empty handler class with no fields or methods.
 */
package com.bridafen.manubhai.handler;

public class ClientTypeHandler {
}
