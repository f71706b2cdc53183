package lib;

/**
 * This Interface is for process the TCP Client Events.<br>
 * The Events for TCP Client related to Connection, Disconnection and Data Receiving.
 */
public interface TCPClientProcess {

    /**
     * An Event will occur when Client Connection is established successfully.
     */
    public void socketConnected();
    
    /**
     * An Event will occur when Client Connection is Disconnected after connection establishment.
     */
    public void socketDisconnected();
    
    /**
     * An Event will occur when Client Connection is not available. 
     */
    public void socketNotAvailable();
    
    /**
     * An Event will be triggered when Client received Data.
     * @param data
     * @param msgCode
     */

    public void onDataReceived(byte[] data, int msgCode);
    
    public void onError(String error, Exception ex);
    
    /**
     * Called only after the send completed without an exception, with the caller's bytes before
     * encoding.
     */
    public void dataSent(byte[] data);
    
    /**
     * Called after onError when encoding or sending throws.
     */
    public void dataSendingFailed(byte[] data);

    public void createLog(String s);
    

}
