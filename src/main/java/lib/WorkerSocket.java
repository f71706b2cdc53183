package lib;

import Extasys.Network.TCP.Client.Connectors.TCPConnector;

import enums.ELogicType;

import java.util.LinkedList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * <h1>Worker Thread which is handles the Received Data from the Client Socket and process the data.</h1>
 * In this class we decompress the Data packet and work with that breaking of data into chunks and build into packet.
 */

public class WorkerSocket implements Runnable , ProcessRecdDataEvents{

    /**
     * Entries are taken as ServerDataEvent. Producers must add and notify while holding this
     * list's monitor, because run waits on it.
     */
    private List queue = new LinkedList();


    private TCPServerProcess cp;
    private final ELogicType logicType;


    public WorkerSocket(TCPServerProcess cp, ELogicType logicType) {
        this.cp = cp;
        this.logicType = logicType;
    }

    public void processData(IoSession socket , byte[] data) {
        try {
            processBytesRecd(socket, data);
        } catch (Exception e) {
            cp.onError("bytesRecd length:"+data.length+" Error in process data:" + getClass().getName(), e);
        }
    }
    
    /**
     * Override run method, Which can receive data. In this Block receiving the data and process the data.
     */
    public void run() {
        ServerDataEvent dataEvent = null;
        try {
            
            // Interrupts are ignored, so the thread waits until an event is queued. Each run
            // handles exactly one event and then returns.
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                dataEvent = (ServerDataEvent) queue.remove(0);
            }
        } catch (Exception e) {
            cp.onError("Error in worker thread:" + getClass().getName(), e);
        }
        processBytesRecd(dataEvent.socket, dataEvent.data);

    }
    /**
     * This method is triggered from Worker thread. Here process the data and based on the Logic type, decomposition is handled.<br>
     * Last one that process error handling, notify to the originated place.
     * @param fromSession
     * @param bytesRecd
     */
    private void processBytesRecd(IoSession fromSession, byte[] bytesRecd) {
        try {

            // bytes of an incomplete packet left over from this session's previous read
            byte[] cfdBytes = new byte[]{};
            Object attribute = fromSession.getAttribute("cfdByte");
            if (attribute != null) {
                cfdBytes = (byte[]) attribute;
            }

            byte[] mBytes;
            // Leftover bytes from the previous read go in front, so a message split across reads
            // is reassembled.
            if (cfdBytes.length > 0) {
                mBytes = new byte[cfdBytes.length + bytesRecd.length];
                System.arraycopy(cfdBytes, 0, mBytes, 0, cfdBytes.length);
                System.arraycopy(bytesRecd, 0, mBytes, cfdBytes.length, bytesRecd.length);
                cfdBytes = new byte[0];
            } else {
                mBytes = new byte[bytesRecd.length];
                System.arraycopy(bytesRecd, 0, mBytes, 0, bytesRecd.length);
            }

            cfdBytes = new ProcessReceivedData((ProcessRecdDataEvents) this, logicType).processBytesRecd(fromSession, mBytes);            // put back in the set
            // The new remainder must be stored back, or the start of a split message is lost on
            // the next read.
            fromSession.setAttribute("cfdByte", cfdBytes);

        } catch (Exception e) {
            onError("Error in processBytesRecd: " + getClass().getName() + " data length:"+bytesRecd.length, e);
        }

    }

    /**
     * After Successful Completion of Data Receiving event notify and process the task.
     * 
     * @param socket
     * @param data
     * @param msgCode
     */
    public void onDataReceived(IoSession socket, byte[] data, int msgCode) {
        cp.onDataReceived(socket, data, msgCode);
    }

    /**
     * Unimplemented Event for the Server Related Code.
     * @param data
     * @param msgCode
     */

    public void onDataReceived(TCPConnector fromConnector, byte[] data, int msgCode) {
        // Here not implemented
    }

    /**
     * Passes the error on to the server process.
     * @param method
     * @param ex
     */
    public void onError(String method, Exception ex) {
        cp.onError(method, ex);
    }

    public void createLog(String str) {
        // No session is known here, so the log is passed on without one.
        cp.createLog(null, str);
    }
}
