package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

/**
 * Trade book (codes 47 / 48): noOfRecs and dc (1 = download complete), then noOfRecs
 * StructMobTradeConf records back to back.
 */
public class StructMobTradeBookResponse extends StructBase {

    public StructShort noOfRecs;
    public StructByte dc;
    public StructMobTradeConf[] tradeConf;

    public StructMobTradeBookResponse() {
        init();
        tradeConf = new StructMobTradeConf[0];
        data = new StructValueSetter(fields);
    }

    public StructMobTradeBookResponse(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            int headerSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep = new ExtractPacket(headerSize);
            ep.ePacket(bytes, 0, headerSize);
            data = new StructValueSetter(fields, ep.getExtractData());
            int recCount = noOfRecs.getValue();
            int recSize = new StructMobTradeConf().data.sizeOf();
            // A negative or oversized count is rejected before any copy.
            if (recCount < 0 || (long) bytes.length - headerSize < (long) recCount * recSize) {
                throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + bytes.length);
            }
            tradeConf = new StructMobTradeConf[recCount];
            int pos = headerSize;
            for (int i = 0; i < recCount; i++) {
                byte[] rec = new byte[recSize];
                System.arraycopy(bytes, pos, rec, 0, recSize);
                pos += recSize;
                tradeConf[i] = new StructMobTradeConf(rec);
            }
        } catch (Exception e) {
            if (tradeConf == null) {
                tradeConf = new StructMobTradeConf[0];
            }
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        noOfRecs = new StructShort("NoOfRecs", 0);
        dc = new StructByte("Dc", 0);
        fields = new BaseStructure[]{noOfRecs, dc};
    }

    /**
     * Header followed by the records, into orgData; noOfRecs is set from the array.
     */
    public void setByteData() throws Exception {
        noOfRecs.setValue(tradeConf.length);
        int recSize = new StructMobTradeConf().data.sizeOf();
        byte[] header = data.getByteArr();
        byte[] buffer = new byte[header.length + tradeConf.length * recSize];
        System.arraycopy(header, 0, buffer, 0, header.length);
        int pos = header.length;
        for (StructMobTradeConf rec : tradeConf) {
            byte[] b = rec.data.getByteArr();
            System.arraycopy(b, 0, buffer, pos, b.length);
            pos += b.length;
        }
        orgData = buffer;
    }
}
