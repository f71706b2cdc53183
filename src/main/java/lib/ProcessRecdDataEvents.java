/*
 * Callbacks through which ProcessReceivedData hands each decoded frame, and any error or log text,
 * back to its owner.
 */
package lib;

import Extasys.Network.TCP.Client.Connectors.TCPConnector;

import org.apache.mina.core.session.IoSession;

public interface ProcessRecdDataEvents {

    public void onDataReceived(TCPConnector fromConnector, byte[] data, int msgCode);
    public void onDataReceived(IoSession fromSession, byte[] data, int msgCode);
    public void onError(String method, Exception ex);
    public void createLog(String str);
    
}
