package lib;

import Extasys.DataFrame;
import Extasys.Network.TCP.Client.Connectors.TCPConnector;
import Extasys.Network.TCP.Client.ExtasysTCPClient;

import compress.EncryptDecrypt;

import enums.ELogicType;

import java.net.InetAddress;

import org.apache.mina.core.session.IoSession;

import structure.ComprMsgPkt;

/**
 * Here we handled all the compress and decompress the packet on data receiving.<br>
 * After receiving the packet, that will compress and extract the data.
 *
 */

public class BridafenClientHandler extends ExtasysTCPClient implements ProcessRecdDataEvents{

    /**
     * Holds the bytes of an incomplete message between reads on this client's stream.
     */
    private byte[] cfdBytes = null;
    private final String className = this.getClass().getName();
    private TCPClientProcess cp;

    private final ELogicType logicType;

    public BridafenClientHandler(String Name, String IP, int port, int lBufferSize, TCPClientProcess obj) {
        super(Name, IP, port, lBufferSize);
        cp = obj;
        logicType = ELogicType.COMPRESSION;  // it is COMPRESSION (default)
        cfdBytes = new byte[0];
    }

    public BridafenClientHandler(String Name, String IP, int port, int lBufferSize, TCPClientProcess obj, ELogicType logicType) {
        super(Name, IP, port, lBufferSize);
        cp = obj;        

        this.logicType = logicType;
        cfdBytes = new byte[0];
    }

    @Override
    public void OnDataReceive(TCPConnector sender, DataFrame datareceived) {              
        processBytesRecd(sender, datareceived.getBytes());        
    }

    @Override
    public void OnConnect(TCPConnector sender) {
        try {
            cp.socketConnected();
        } catch (Exception ex) {
            cp.onError("Error in " + className, ex);
        }
    }

    @Override
    public void OnDisconnect(TCPConnector sender) {
        try {
            // Stops the whole client first. socketDisconnected is reported only if the connector
            // still had a connection.
            disconnect();
            if (sender.fConnection!=null)
                cp.socketDisconnected();

        } catch (Exception ex) {
            cp.onError("Error in OnDisconnect" + className, ex);
        }
    }
    
    public void disconnect() {
        System.out.println("disconnect");
        Stop();
    }
    /**
     * In this Method, Client Communication End Point will start and try to connect the Specific address. <br><br>
     * If the communication Fails, then connection Not Available event will be notified.
     * @param connName
     */
    public void connect(String connName, InetAddress IP, int port) {
        try {
            // The connector's buffer size is fixed at 10240 here, regardless of the lBufferSize
            // given to the constructor.
            AddConnector(connName, IP, port, 10240);
            Start();
        } catch (Exception ex) {
            // Any failure while adding or starting stops the client and reports socketNotAvailable
            // only; onError is not called.
            Stop();
            cp.socketNotAvailable();
        }
    }

    /**
     * Sends the data, encoded according to the logic type.
     * @param data
     */
    public void sendData(byte[] data) {
        try {
            // Encoding has to match the logic type the peer decodes with. NOCOMPRESSION and
            // IPSTANOCOMPRESSION go out as is, and all other types go through ComprMsgPkt.
            switch(logicType){
                case NOCOMPRESSION:
                case IPSTANOCOMPRESSION:    SendData(data, 0, data.length);
                                        break;
                case NOCOMPRESSION_SIMPLE_ENCRYPT:  byte[] dataToSend = new EncryptDecrypt().encrypt(data);
                                                    SendData(dataToSend, 0, dataToSend.length);
                                                    break;
                default:    byte[] compData = new ComprMsgPkt().getBytes(data);
                            SendData(compData, 0, compData.length);

            }

            // The listener gets the caller's bytes, not the encoded ones that were sent.
            cp.dataSent(data);
        } catch (Exception e) {
            cp.onError("Error in sendData: " + className + "data length: "+data.length, e);
            cp.dataSendingFailed(data);
        }

    }

    /**
     * In this method, data is extract from the compressed packet and write the data.<br>
     * Bytes of an incomplete packet are kept until the next read.
     * @param bytesRecd
     */
    private void processBytesRecd(TCPConnector fromConnector, byte[] bytesRecd) {
        try {            
            byte[] mBytes;
            synchronized(cfdBytes) {
                if (cfdBytes.length > 0) {
                    mBytes = new byte[cfdBytes.length + bytesRecd.length];
                    System.arraycopy(cfdBytes, 0, mBytes, 0, cfdBytes.length);
                    System.arraycopy(bytesRecd, 0, mBytes, cfdBytes.length, bytesRecd.length);
                    cfdBytes = new byte[0];
                } else {
                    mBytes = new byte[bytesRecd.length];
                    System.arraycopy(bytesRecd, 0, mBytes, 0, bytesRecd.length);
                }
            }
            // The returned remainder is kept and joined with the next read.
            cfdBytes = new ProcessReceivedData((ProcessRecdDataEvents) this, logicType).processBytesRecd(fromConnector, mBytes);
        } catch (Exception e) {
            cp.onError("Error in processBytesRecd: " + className+ "data length: "+bytesRecd.length, e);
        }

    }


    /**
     * Session events do not occur for this connector-based client, so nothing is done.
     */
    public void onDataReceived(IoSession fromSession, byte[] data, int msgCode) {

    }

    public void onError(String method, Exception ex) {
        cp.onError(method, ex);
    }

    public void onDataReceived(TCPConnector fromConnector, byte[] data, int msgCode) {
        cp.onDataReceived(data, msgCode);
    }

    public void createLog(String str) {
        cp.createLog(str);
    }
}
