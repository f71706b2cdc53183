package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructValueSetter;

/**
 * Tick data of one scrip for the chart (code 29): token, noOfRecs and downloadComplete (1 = last
 * packet), then noOfRecs TickData records (time, rate, quantity) back to back.
 */
public class StructMobTickDataResponse extends StructBase {

    public StructInt token;
    public StructShort noOfRecs;
    public StructByte downloadComplete;
    public TickData[] ticks;

    public StructMobTickDataResponse() {
        init();
        ticks = new TickData[0];
        data = new StructValueSetter(fields);
    }

    public StructMobTickDataResponse(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            int headerSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep = new ExtractPacket(headerSize);
            ep.ePacket(bytes, 0, headerSize);
            data = new StructValueSetter(fields, ep.getExtractData());
            int recCount = noOfRecs.getValue();
            int recSize = new TickData().data.sizeOf();
            // A negative or oversized count is rejected before any copy.
            if (recCount < 0 || (long) bytes.length - headerSize < (long) recCount * recSize) {
                throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + bytes.length);
            }
            ticks = new TickData[recCount];
            int pos = headerSize;
            for (int i = 0; i < recCount; i++) {
                byte[] rec = new byte[recSize];
                System.arraycopy(bytes, pos, rec, 0, recSize);
                pos += recSize;
                ticks[i] = new TickData(rec);
            }
        } catch (Exception e) {
            if (ticks == null) {
                ticks = new TickData[0];
            }
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        token = new StructInt("Token", 0);
        noOfRecs = new StructShort("NoOfRecs", 0);
        downloadComplete = new StructByte("DownloadComplete", 0);
        fields = new BaseStructure[]{token, noOfRecs, downloadComplete};
    }

    /**
     * Header followed by the records, into orgData; noOfRecs is set from the array.
     */
    public void setByteData() throws Exception {
        noOfRecs.setValue(ticks.length);
        int recSize = new TickData().data.sizeOf();
        byte[] header = data.getByteArr();
        byte[] buffer = new byte[header.length + ticks.length * recSize];
        System.arraycopy(header, 0, buffer, 0, header.length);
        int pos = header.length;
        for (TickData rec : ticks) {
            byte[] b = rec.data.getByteArr();
            System.arraycopy(b, 0, buffer, pos, b.length);
            pos += b.length;
        }
        orgData = buffer;
    }

    /**
     * One tick: time, traded rate and traded quantity.
     */
    public static class TickData extends StructBase {

        public StructDate time;
        public StructMoney rate;
        public StructInt qty;

        public TickData() {
            init();
            data = new StructValueSetter(fields);
        }

        public TickData(byte[] bytes) {
            try {
                init();
                this.orgData = bytes;
                data = new StructValueSetter(fields, bytes);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }

        private void init() {
            className = getClass().getName();
            time = new StructDate("Time", 0);
            rate = new StructMoney("Rate", 0f);
            qty = new StructInt("Qty", 0);
            fields = new BaseStructure[]{time, rate, qty};
        }
    }
}
