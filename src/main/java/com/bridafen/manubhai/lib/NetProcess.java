package com.bridafen.manubhai.lib;

/**
 * Callback for an HTTP request: the response text and the HTTP status code (200 = OK).
 */
public interface NetProcess {

	void process(String result, int resultCode);
}
