package com.bridafen.manubhai.connection;

import java.net.InetAddress;

import lib.BridafenClientHandler;
import structure.TypeConverter;

/**
 * Common part of the app's TCP link to the trading server. The subclass (TCPClient) creates the
 * BridafenClientHandler in its constructor and receives its events; this class opens, closes and
 * writes through it.
 */
public abstract class Client {

	/**
	 * The transport. Set to null by the subclass once the link is gone, so every use checks it.
	 */
	protected BridafenClientHandler client;

	/**
	 * True while a disconnect was asked for by the app itself, so the disconnect event does not
	 * start the reconnect timer.
	 */
	protected boolean isManualDisconnected;

	public abstract void onError(String errorMsg, Exception e);

	public abstract void socketNotAvailable();

	/**
	 * Opens the connection to host:port. A host that cannot be resolved, or a link that is
	 * already closed, is reported as socketNotAvailable like any other failed connect.
	 */
	public void connect(String host, int port) {
		try {
			if (client == null) {
				socketNotAvailable();
				return;
			}
			client.connect("Client", InetAddress.getByName(host), port);
		} catch (Exception e) {
			onError("Error in connect: " + host + ":" + port, e);
			socketNotAvailable();
		}
	}

	public void disconnect() {
		if (client != null) {
			client.disconnect();
		}
	}

	/**
	 * A manual disconnect (true) is not followed by a reconnect.
	 */
	public void disconnect(boolean isManual) {
		isManualDisconnected = isManual;
		disconnect();
	}

	/**
	 * Sends a packet that already carries its len,code header.
	 */
	public synchronized void send(byte[] data) {
		if (client == null) {
			onError("Error in send: not connected", new IllegalStateException("not connected"));
			return;
		}
		client.sendData(data);
	}

	/**
	 * Sends a body without header (the FIST JSON requests): puts the little-endian header
	 * len (4 + body length), code in front of it.
	 */
	public void send(byte[] body, short msgCode) {
		if (body == null) {
			body = new byte[0];
		}
		byte[] packet = new byte[4 + body.length];
		System.arraycopy(TypeConverter.shortToByte((short) packet.length), 0, packet, 0, 2);
		System.arraycopy(TypeConverter.shortToByte(msgCode), 0, packet, 2, 2);
		System.arraycopy(body, 0, packet, 4, body.length);
		send(packet);
	}
}
