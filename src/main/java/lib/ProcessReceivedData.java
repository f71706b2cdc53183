/*
 * Splits a stream of received bytes into whole frames and hands each one to a
 * ProcessRecdDataEvents callback. The caller prepends any leftover bytes from the previous read,
 * calls processBytesRecd, and keeps the returned array for the next read. The fixed logicType
 * picks one header layout: plain length-and-code, IPSTA code-and-length, simple decryption, or a
 * compressed frame with compressed and uncompressed lengths. The IoSession overload serves server
 * sessions and drops heartbeats. The TCPConnector overload serves the client and echoes heartbeats
 * back to the peer.
 */
package lib;

import Extasys.Network.TCP.Client.Connectors.TCPConnector;

import compress.CompressPacket;
import compress.EncryptDecrypt;
import compress.Htbt;

import enums.ELogicType;

import org.apache.mina.core.session.IoSession;

import structure.TypeConverter;

public class ProcessReceivedData {

    
    /**
     * Receives every decoded frame and every error raised while parsing.
     */
    private ProcessRecdDataEvents prd;
    /**
     * Fixed for the life of the instance; every call on it parses with the same header layout.
     */
    private final ELogicType logicType;
    
    public ProcessReceivedData(ProcessRecdDataEvents prd, ELogicType logicType) {
        this.prd = prd;
        this.logicType = logicType;
    }
    
    /**
     * In this class, we divide the packet based on Message Length and Message Code.
     * If NOCOMPRESSION, we do not decompress the packcet.
     * If the data is encrypted, we Decrypt the data.
     * Returns the bytes of an incomplete packet that are left over.
     */
    public byte[] processBytesRecd(IoSession ioSession, byte[] mBytes) {
        // Both start at -1, so an error raised before a header is read reports -1 in the message.
        short iMsgLen = -1, iMsgCode = -1;
        byte[] oBytes = null;

        try {
            while (mBytes.length > 0) {
                // A header needs four bytes; a shorter remainder goes back to the caller unchanged
                // and is prepended to the next read.
                if (mBytes.length < 4) return mBytes;

                switch (logicType) {
                    // Get Mesage Length and Message Code 
                    case NOCOMPRESSION:
                    case NOCOMMPRESSPACKETWITH_MSGCODELENGTH: {

                        // In this layout the length counts the four header bytes as well as the
                        // payload.
                        iMsgLen = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        iMsgCode = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        // A length below 4 would give a negative payload size. It also stops
                        // chopOff from advancing, so checkLength throws and the outer catch
                        // discards the buffer.
                        checkLength(iMsgLen, 4);

                        // Incomplete frame: the whole buffer is returned as leftover and parsing
                        // resumes after the next read.
                        if (mBytes.length < iMsgLen) return mBytes;

                        // Example with a length of 8: this type delivers all 8 bytes with the
                        // header kept, while NOCOMPRESSION delivers only bytes 4 to 7.
                        if(logicType==ELogicType.NOCOMMPRESSPACKETWITH_MSGCODELENGTH){
                            oBytes = new byte[iMsgLen];
                            System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                        } else {
                            oBytes = new byte[iMsgLen - 4];
                            System.arraycopy(mBytes, 4, oBytes, 0, oBytes.length);
                        }

                        // A 10-byte buffer holding one 8-byte frame leaves 2 bytes; the next pass
                        // sees fewer than 4 and returns them.
                        mBytes = chopOff(mBytes, iMsgLen);

                        prd.onDataReceived(ioSession, oBytes, iMsgCode);

                        continue;
                    }

                    case IPSTANOCOMPRESSION: {
                                        
                        // IPSTA puts the code first and the length second, the reverse of the
                        // plain layout.
                        iMsgCode = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        iMsgLen = TypeConverter.byteToShort(mBytes[2], mBytes[3]);                    

                        // In this server path a heartbeat is removed as a fixed 6-byte block; it
                        // is neither delivered nor answered.
                        if (new Htbt().isHtBt(iMsgCode, iMsgLen, mBytes)) {
                            //Heart Beat Packet length=6;
                            iMsgCode = 2;
                            mBytes = chopOff(mBytes, 6);
                            iMsgCode = 2;
                            continue;
                        }

                        checkLength(iMsgLen, 4);
                    
                        if (mBytes.length < iMsgLen) 
                            return mBytes;                    
                        // IPSTA frames are delivered whole, header included.
                        oBytes = new byte[iMsgLen];
                        System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                        mBytes = chopOff(mBytes, iMsgLen);

                        prd.onDataReceived(ioSession, oBytes, iMsgCode);

                        continue;
                    }

                    case IPSTACOMPRESSION: {

                        // The outer header holds the compressed body length and then the
                        // uncompressed length. The frame spans the body plus these four bytes.
                        short iMsgCLen = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        short iMsgUCLen = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        if (new Htbt().isHtBt(iMsgCLen, iMsgUCLen, mBytes)) {
                            //Heart Beat Packet length=6;
                            mBytes = chopOff(mBytes, 6);
                            continue;
                        }

                        // The compressed length may be zero. The uncompressed length must be at
                        // least 4 so the inner header can be read.
                        checkLength(iMsgCLen, 0);
                        checkLength(iMsgUCLen, 4);

                        // Example: compressed length 20 needs 24 buffered bytes before the frame
                        // is taken.
                        if (mBytes.length < iMsgCLen + 4) return mBytes;

                        byte[] packet2Process = getBytes2Proc(mBytes, iMsgCLen, iMsgUCLen);

                        mBytes = chopOff(mBytes, iMsgCLen + 4);

                        // The inner IPSTA header is code then length. In this case the length is
                        // read only for the error message.
                        iMsgCode = TypeConverter.byteToShort(packet2Process[0], packet2Process[1]);
                        iMsgLen = TypeConverter.byteToShort(packet2Process[2], packet2Process[3]);

                        // The whole decompressed packet, inner header included, is delivered.
                        prd.onDataReceived(ioSession, packet2Process, iMsgCode);

                        continue;
                    }

                    case NOCOMPRESSION_SIMPLE_ENCRYPT: {

                        // The whole remaining buffer is decrypted on each pass. The header and
                        // payload come from the decrypted copy, while the length test and chopOff
                        // act on the raw buffer.
                        byte[] encryptedBytes = new EncryptDecrypt().decrypt(mBytes);

                        iMsgLen = TypeConverter.byteToShort(encryptedBytes[0], encryptedBytes[1]);
                        iMsgCode = TypeConverter.byteToShort(encryptedBytes[2], encryptedBytes[3]);

                        checkLength(iMsgLen, 4);

                        if (mBytes.length < iMsgLen)
                            return mBytes;

                        oBytes = new byte[iMsgLen - 4];
                        System.arraycopy(encryptedBytes, 4, oBytes, 0, oBytes.length);

                        mBytes = chopOff(mBytes, iMsgLen);

                        prd.onDataReceived(ioSession, oBytes, iMsgCode);

                        continue;
                    }

                    // Handles any logic type without its own case, including COMPRESSION and
                    // COMMPRESSPACKETWITH_MSGCODELENGTH. The outer header is the same as in the
                    // IPSTA compressed case.
                    default: {

                        short iMsgCLen = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        short iMsgUCLen = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        if (new Htbt().isHtBt(iMsgCLen, iMsgUCLen, mBytes)) {
                            //Heart Beat Packet length=6;
                            mBytes = chopOff(mBytes, 6);
                            continue;
                        }

                        checkLength(iMsgCLen, 0);
                        checkLength(iMsgUCLen, 4);

                        if (mBytes.length < iMsgCLen + 4) return mBytes;

                        byte[] packet2Process = getBytes2Proc(mBytes, iMsgCLen, iMsgUCLen);

                        mBytes = chopOff(mBytes, iMsgCLen + 4);

                        // In this layout the inner header is length first, then code.
                        iMsgLen = TypeConverter.byteToShort(packet2Process[0], packet2Process[1]);
                        iMsgCode = TypeConverter.byteToShort(packet2Process[2], packet2Process[3]);

                        // This type delivers the decompressed packet with its inner header. Other
                        // types strip it. Example: inner length 12 yields the 8 payload bytes from
                        // offset 4.
                        if(logicType==ELogicType.COMMPRESSPACKETWITH_MSGCODELENGTH ){


                            prd.onDataReceived(ioSession, packet2Process, iMsgCode);

                        } else {
                            checkLength(iMsgLen, 4);
                            oBytes = new byte[iMsgLen - 4];
                            System.arraycopy(packet2Process, 4, oBytes, 0, oBytes.length);
                            prd.onDataReceived(ioSession, oBytes, iMsgCode);
                        }

                        continue;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure ends parsing: the error is reported and the buffered bytes are dropped,
            // because the method then returns an empty array.
            prd.onError("Error in process data method:" + getClass().getName() + " MsgCode : " + iMsgCode + " MsgLen : " + iMsgLen, ex);
        }

        return new byte[0];
    }

    /**
     * Parses the same layouts as the session overload, but for a client connector. Heartbeats are
     * echoed back, and IPSTACOMPRESSION is parsed in the default case.
     */
    public byte[] processBytesRecd(TCPConnector fromConnector, byte[] mBytes) {
        short iMsgLen = -1, iMsgCode = -1;
        byte[] oBytes = null;

        try {
            while (mBytes.length > 0) {
                if (mBytes.length < 4) return mBytes;

                switch (logicType) {
                    case NOCOMPRESSION:
                    case NOCOMMPRESSPACKETWITH_MSGCODELENGTH: {

                        iMsgLen = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        iMsgCode = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        checkLength(iMsgLen, 4);

                        if (mBytes.length < iMsgLen) return mBytes;

                        if(logicType==ELogicType.NOCOMMPRESSPACKETWITH_MSGCODELENGTH){
                            oBytes = new byte[iMsgLen];
                            System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                        } else {
                            oBytes = new byte[iMsgLen - 4];
                            System.arraycopy(mBytes, 4, oBytes, 0, oBytes.length);
                        }

                        mBytes = chopOff(mBytes, iMsgLen);

                        prd.onDataReceived(fromConnector, oBytes, iMsgCode);

                        continue;
                    }

                    case IPSTANOCOMPRESSION: {

                        iMsgCode = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        iMsgLen = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        if (new Htbt().isHtBt(iMsgCode, iMsgLen, mBytes)) {
                            // The first 6 bytes are copied and sent back through the same
                            // connector before they are removed from the buffer.
                            oBytes = new byte[6]; //Heart Beat Packet length=6;
                            System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                            // write HeartBeat packet back to the server
                            fromConnector.SendData(oBytes, 0, oBytes.length);
                            mBytes = chopOff(mBytes, 6);
                            iMsgCode = 2;
                            continue;
                        } else {
                            // Runs only for non-heartbeat frames, since a heartbeat's fields need
                            // not form a valid length.
                            checkLength(iMsgLen, 4);
                        }

                        if (mBytes.length < iMsgLen) return mBytes;
                        oBytes = new byte[iMsgLen];
                        System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                        mBytes = chopOff(mBytes, iMsgLen);

                        prd.onDataReceived(fromConnector, oBytes, iMsgCode);

                        continue;
                    }

                    case NOCOMPRESSION_SIMPLE_ENCRYPT: {

                        byte[] encryptedBytes = new EncryptDecrypt().decrypt(mBytes);

                        iMsgLen = TypeConverter.byteToShort(encryptedBytes[0], encryptedBytes[1]);
                        iMsgCode = TypeConverter.byteToShort(encryptedBytes[2], encryptedBytes[3]);

                        // A length between 0 and 3 that exceeds the buffer returns as leftover
                        // before checkLength sees it. A negative length passes this test and then
                        // fails in checkLength.
                        if (mBytes.length < iMsgLen)
                            return mBytes;

                        checkLength(iMsgLen, 4);
                        oBytes = new byte[iMsgLen - 4];

                        System.arraycopy(encryptedBytes, 4, oBytes, 0, oBytes.length);

                        mBytes = chopOff(mBytes, iMsgLen);
                        prd.onDataReceived(fromConnector, oBytes, iMsgCode);

                        continue;
                    }

                    default: {

                        short iMsgCLen = TypeConverter.byteToShort(mBytes[0], mBytes[1]);
                        short iMsgUCLen = TypeConverter.byteToShort(mBytes[2], mBytes[3]);

                        if (new Htbt().isHtBt(iMsgCLen, iMsgUCLen, mBytes)) {
                            oBytes = new byte[6]; //Heart Beat Packet length=6;
                            System.arraycopy(mBytes, 0, oBytes, 0, oBytes.length);
                            // write HeartBeat packet back to the server
                            fromConnector.SendData(oBytes, 0, oBytes.length);
                            mBytes = chopOff(mBytes, 6);
                            continue;
                        }

                        checkLength(iMsgCLen, 0);
                        checkLength(iMsgUCLen, 4);

                        if (mBytes.length < iMsgCLen + 4) return mBytes;

                        byte[] packet2Process = getBytes2Proc(mBytes, iMsgCLen, iMsgUCLen);

                        mBytes = chopOff(mBytes, iMsgCLen + 4);

                        iMsgLen = TypeConverter.byteToShort(packet2Process[0], packet2Process[1]);
                        iMsgCode = TypeConverter.byteToShort(packet2Process[2], packet2Process[3]);
                        // The outer header is read as in the other compressed types, but the inner
                        // header is swapped so that iMsgCode holds the IPSTA code.
                        if (logicType == ELogicType.IPSTACOMPRESSION) {
                            // The IPSTA inner header is code then length.
                            short tmp = iMsgLen;
                            iMsgLen = iMsgCode;
                            iMsgCode = tmp;
                        }
                    
                        // Both types deliver the decompressed packet with its inner header intact.
                        if(logicType==ELogicType.COMMPRESSPACKETWITH_MSGCODELENGTH ||
                                logicType==ELogicType.IPSTACOMPRESSION){
                            prd.onDataReceived(fromConnector, packet2Process, iMsgCode);
                        } else {
                            checkLength(iMsgLen, 4);
                            oBytes = new byte[iMsgLen - 4];
                            System.arraycopy(packet2Process, 4, oBytes, 0, oBytes.length);
                            prd.onDataReceived(fromConnector, oBytes, iMsgCode);
                        }

                        continue;
                    }
                }
            }
        } catch (Exception ex) {
            // Reports how many bytes were still buffered; the empty return that follows drops
            // them.
            prd.onError("bytesRecd: " + mBytes.length + "Error in process data method:" + getClass().getName(), ex);
        }
        return new byte[0];
    }

    /**
     * Returns the body of a compressed frame, starting at offset 4, in uncompressed form. When
     * both lengths are equal the body is copied as is; otherwise it is decompressed from iMsgCLen
     * to iMsgUCLen bytes.
     */
    private byte[] getBytes2Proc(byte[] bytes, int iMsgCLen, int iMsgUCLen) throws Exception {
        byte[] tBytes = new byte[]{};

        try {
            // Equal lengths mean the sender stored the body uncompressed, so no decompression is
            // attempted.
            if (iMsgCLen == iMsgUCLen) {
                tBytes = new byte[iMsgUCLen];
                System.arraycopy(bytes, 4, tBytes, 0, tBytes.length);
            } else {
                byte[] iBytes = new byte[iMsgCLen];
                System.arraycopy(bytes, 4, iBytes, 0, iBytes.length);

                tBytes = new CompressPacket().decompress(iBytes, iMsgCLen, iMsgUCLen);
            }
        } catch (Exception ex) {
            // Errors are reported and the array built so far is returned. If it is shorter than 4
            // bytes, the caller's inner-header read throws and the outer catch handles it.
            prd.onError("bytesRecd: " + bytes.length + "iMsgCLen: " + iMsgCLen + "iMsgUCLen: " + iMsgUCLen + "Error in getBytes2Proc data method:" + getClass().getName(), ex);
        }

        return tBytes;
    }

    
    /**
     * Rejects any length below minLen, negative values included, by throwing. This ends the
     * parsing loop through its catch.
     */
    private void checkLength(int len, int minLen) throws Exception {
        if (len < minLen) {
            throw new Exception("Invalid message length: " + len);
        }
    }

    /**
     * Removes the first iLen bytes. Example: 10 bytes chopped by 4 leaves 6, chopped by 10 leaves
     * an empty array, and chopped by 12 returns the input unchanged.
     */
    private byte[] chopOff(byte[] bytes, int iLen) throws Exception {
        byte[] tBytes = new byte[]{};

        try {
            if (bytes.length > iLen) {
                tBytes = new byte[bytes.length - iLen];
                System.arraycopy(bytes, iLen, tBytes, 0, tBytes.length);

                return tBytes;
            } else if (bytes.length == iLen) {
                // An exact match returns the empty array, which ends the parsing loop.
                return tBytes;
            } else return bytes;
        } catch (Exception e) {
            // Reports the failure; the empty array returned next makes the caller treat the buffer
            // as used up.
            prd.onError("bytes: " + bytes.length + "iLen: " + iLen + "Error in chopOff data method:" + getClass().getName(), e);
        }
                
        return tBytes;
    }
    
}
