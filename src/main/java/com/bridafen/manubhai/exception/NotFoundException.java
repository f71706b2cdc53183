/*
 * Checked exception carrying no message or cause of its own.
 */
package com.bridafen.manubhai.exception;

public class NotFoundException extends Exception {
    public NotFoundException() {

    }
}
