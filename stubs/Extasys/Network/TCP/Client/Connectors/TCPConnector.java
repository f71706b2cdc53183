/*
 * Stand-in for the Extasys networking library's TCPConnector (no registry serves Extasys):
 * one socket to a server and the thread that reads it. fConnection is the open socket, not null
 * while connected.
 */
package Extasys.Network.TCP.Client.Connectors;

import Extasys.DataFrame;
import Extasys.Network.TCP.Client.ExtasysTCPClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPConnector {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    public volatile Socket fConnection;

    private final ExtasysTCPClient owner;
    private final String name;
    private final InetAddress serverIP;
    private final int serverPort;
    private final int readBufferSize;
    private volatile boolean stopped;
    private OutputStream out;

    public TCPConnector(ExtasysTCPClient owner, String name, InetAddress serverIP, int serverPort, int readBufferSize) {
        this.owner = owner;
        this.name = name;
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.readBufferSize = readBufferSize;
    }

    public String getName() {
        return name;
    }

    public void Start() throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(serverIP, serverPort), CONNECT_TIMEOUT_MS);
        socket.setTcpNoDelay(true);
        out = socket.getOutputStream();
        fConnection = socket;
        stopped = false;
        final InputStream in = socket.getInputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in);
            }
        }, "TCPConnector-" + name);
        reader.setDaemon(true);
        reader.start();
        owner.OnConnect(this);
    }

    private void read(InputStream in) {
        byte[] buffer = new byte[readBufferSize];
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                owner.OnDataReceive(this, new DataFrame(buffer, 0, n));
            }
        } catch (IOException e) {
            // the socket was closed or broke: handled below
        }
        if (!stopped) {
            owner.OnDisconnect(this);
        }
        close();
    }

    /** Closes the socket; fConnection is cleared by the reading thread as it ends. */
    public void Stop() {
        stopped = true;
        Socket socket = fConnection;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void close() {
        Socket socket = fConnection;
        fConnection = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public synchronized void SendData(byte[] bytes, int offset, int length) throws IOException {
        if (fConnection == null) {
            throw new IOException("not connected");
        }
        out.write(bytes, offset, length);
        out.flush();
    }
}
