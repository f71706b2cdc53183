package lib;

import org.apache.mina.core.session.IoSession;

/**
 * This Interface is for process the TCP Server Events.<br>
 * The Events for TCP Server related to Connection, Disconnection and Data Receiving.
*/
public interface TCPServerProcess {
    /**
     * An Event will Occur when Server Listening successfully with the local address and port address.
     */
    public void listeningStarted();
    /**
     * An event will occur when Server stops listening with this local address and port address.
     */
    public void listeningStopped();
    /**
     * An Event will occur when any connection is accepted successfully.
     * @param socket
     */
    public void connectionAccepted(IoSession socket);
    /**
     * An Event will occur when Connection is disconnected successfully.
     * @param socket
     */
    public void socketDisconnected(IoSession socket);
    /**
     * An Event will occur when Server Sending Data to the Client.
     * @param sessionId
     * @param data
     */
    public void dataSent( IoSession sessionId, byte[] data);
    /**
     * An Event will occur when Client Connection is Received Data. 
     * @param socket
     * @param data
     * @param msgCode
     */

    public void onDataReceived(IoSession socket, byte[] data, int msgCode);
    
    
    /**
     * This method is action method which occurs in the process of Server Protocol.
     * @param message 
     * @param ex
     */
    public void onError(String message, Exception ex);
    
    /**
     * A Log message is created for the particular library.
     * @param session
     * @param str
     */
    public void createLog(IoSession session, String str);
    
}
