package com.bridafen.manubhai.connection;

import android.content.Context;

import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;

/**
 * Opens the app's connection to the trading server.
 */
public class Connect {

	/**
	 * Creates ObjectHolder.client for this process and connects it to the server address
	 * (xClients.getServerHost/getServerPort). The socket is opened off the calling (UI) thread;
	 * the result comes back through process.connected() or process.serverNotAvailable().
	 */
	public static void connect(Context context, ConnectionProcess process) {
		final TCPClient tcpClient = new TCPClient(process);
		ObjectHolder.client = tcpClient;
		final String host = xClients.getServerHost();
		final int port = xClients.getServerPort();
		new Thread(new Runnable() {
			@Override
			public void run() {
				tcpClient.connect(host, port);
			}
		}, "Connect").start();
	}
}
