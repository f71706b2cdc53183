package com.bridafen.manubhai.connection;

/**
 * Told by TCPClient how the first connect went (the screens that call Connect.connect).
 */
public interface ConnectionProcess {

	void connected();

	void serverNotAvailable();
}
