/*
 * Stand-in for the Extasys networking library's ExtasysTCPClient (no registry serves Extasys):
 * a TCP client with named connectors, each a plain socket read by its own thread, which hands
 * every read to OnDataReceive and reports OnConnect / OnDisconnect.
 */
package Extasys.Network.TCP.Client;

import Extasys.DataFrame;
import Extasys.Network.TCP.Client.Connectors.TCPConnector;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public abstract class ExtasysTCPClient {
    private final String name;
    private final String description;
    private final List<TCPConnector> connectors = new ArrayList<TCPConnector>();

    /** The pool sizes are kept for the caller's sake: each connector reads on a thread of its own. */
    public ExtasysTCPClient(String name, String description, int corePoolSize, int maximumPoolSize) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public TCPConnector AddConnector(String name, InetAddress serverIP, int serverPort, int readBufferSize) {
        TCPConnector connector = new TCPConnector(this, name, serverIP, serverPort, readBufferSize);
        synchronized (connectors) {
            connectors.add(connector);
        }
        return connector;
    }

    /** Connects every connector; a connector that cannot connect throws. */
    public void Start() throws Exception {
        for (TCPConnector connector : snapshot()) {
            connector.Start();
        }
    }

    /** Closes every connector and forgets them; no OnDisconnect is raised for a stop. */
    public void Stop() {
        for (TCPConnector connector : snapshot()) {
            connector.Stop();
        }
        synchronized (connectors) {
            connectors.clear();
        }
    }

    /** Sends through every connected connector. */
    public void SendData(byte[] bytes, int offset, int length) throws Exception {
        for (TCPConnector connector : snapshot()) {
            connector.SendData(bytes, offset, length);
        }
    }

    private List<TCPConnector> snapshot() {
        synchronized (connectors) {
            return new ArrayList<TCPConnector>(connectors);
        }
    }

    public abstract void OnDataReceive(TCPConnector sender, DataFrame data);

    public abstract void OnConnect(TCPConnector sender);

    public abstract void OnDisconnect(TCPConnector sender);
}
