package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

/**
 * Scrip names of one exchange (reply to 14): exch, noOfRecs and dc (1 = download complete), then
 * noOfRecs StructScripName records back to back.
 */
public class StructScripNames extends StructBase {

    public StructByte exch;
    public StructShort noOfRecs;
    public StructByte dc;
    public StructScripName[] scripName;

    public StructScripNames() {
        init();
        scripName = new StructScripName[0];
        data = new StructValueSetter(fields);
    }

    public StructScripNames(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            int headerSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep = new ExtractPacket(headerSize);
            ep.ePacket(bytes, 0, headerSize);
            data = new StructValueSetter(fields, ep.getExtractData());
            int recCount = noOfRecs.getValue();
            int recSize = new StructScripName().data.sizeOf();
            // A negative or oversized count is rejected before any copy.
            if (recCount < 0 || (long) bytes.length - headerSize < (long) recCount * recSize) {
                throw new IllegalArgumentException("Record count " + recCount + " does not fit packet length " + bytes.length);
            }
            scripName = new StructScripName[recCount];
            int pos = headerSize;
            for (int i = 0; i < recCount; i++) {
                byte[] rec = new byte[recSize];
                System.arraycopy(bytes, pos, rec, 0, recSize);
                pos += recSize;
                scripName[i] = new StructScripName(rec);
            }
        } catch (Exception e) {
            if (scripName == null) {
                scripName = new StructScripName[0];
            }
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        exch = new StructByte("Exch", 0);
        noOfRecs = new StructShort("NoOfRecs", 0);
        dc = new StructByte("Dc", 0);
        fields = new BaseStructure[]{exch, noOfRecs, dc};
    }

    /**
     * Header followed by the records, into orgData; noOfRecs is set from the array.
     */
    public void setByteData() throws Exception {
        noOfRecs.setValue(scripName.length);
        int recSize = new StructScripName().data.sizeOf();
        byte[] header = data.getByteArr();
        byte[] buffer = new byte[header.length + scripName.length * recSize];
        System.arraycopy(header, 0, buffer, 0, header.length);
        int pos = header.length;
        for (StructScripName rec : scripName) {
            byte[] b = rec.data.getByteArr();
            System.arraycopy(b, 0, buffer, pos, b.length);
            pos += b.length;
        }
        orgData = buffer;
    }
}
