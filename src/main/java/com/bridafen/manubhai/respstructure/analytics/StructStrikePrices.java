/*
 * Decodes and encodes a packet made of a header (noOfRecs, scripName, cpType, expiry, dc) followed
 * by noOfRecs fixed-size StructStrikePrice records. The byte constructor reads the header first,
 * then cuts the rest of the buffer into records, while setByteData joins the header bytes and each
 * record's bytes into orgData. Both directions depend on noOfRecs matching the strikePrices array.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructStrikePrices extends StructBase {
    public StructShort noOfRecs;
    public StructString scripName;
    public StructString cpType;
    public StructDate expiry;
    public StructByte dc;
    public StructStrikePrice [] strikePrices;

    public StructStrikePrices()  {
        init();
    }

    public StructStrikePrices(byte [] orgData)  {
        try {
            init();
            this.orgData = orgData;


            // init has already built data over the empty header fields, so its size gives the
            // header length before any bytes are read.
            int hdrSize = data.sizeOf();

            ExtractPacket eBuilder = new ExtractPacket(hdrSize);

            eBuilder.ePacket(orgData, 0,hdrSize);

            // Rebinding data to the extracted header bytes fills noOfRecs, which sizes the array
            // and bounds the loop below.
            data = new StructValueSetter(fields,eBuilder.getExtractData());


            strikePrices = new StructStrikePrice[noOfRecs.getValue()];
            StructStrikePrice tmpStruct = new StructStrikePrice();
            // One empty record is built just to measure its length, so every record is treated as
            // the same size.
            int rsize = tmpStruct.data.sizeOf();
            int nextIndex = 0 + hdrSize;
            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte tmpData [] = new byte[rsize];
                // Records sit back to back after the header: with header size h and record size r,
                // record i is copied from offset h + i*r. A buffer too short for noOfRecs records
                // throws here, and the catch hands the error to GlobalClass.onError.
                System.arraycopy(orgData,nextIndex,tmpData,0,tmpData.length);
                nextIndex +=rsize;
                strikePrices[i] = new StructStrikePrice(tmpData);
            }
        }
        catch (Exception e) {
            GlobalClass.onError("Error in "+className+" structure",e);
        }
    }

    private void init() {
        className = getClass().getName();
        noOfRecs = new StructShort("NoOfRecs", 0);
        scripName = new StructString("", 15,"");
        cpType = new StructString("", 2,"");
        expiry = new StructDate("", 0);
        dc = new StructByte("", 0);
        fields = new BaseStructure[]{noOfRecs, scripName, cpType, expiry, dc};
        data = new StructValueSetter(fields);
    }

    public void setByteData() throws Exception {
        try {
            StructStrikePrice t = new StructStrikePrice();
            // The buffer holds the header plus noOfRecs records, so noOfRecs must equal
            // strikePrices.length before this is called or the copies below run past the buffer.
            int total = noOfRecs.getValue() * t.data.sizeOf();
            byte [] byteRec = new byte[data.sizeOf()+total];
            byte [] hdrByte = data.getByteArr();
            System.arraycopy(hdrByte, 0, byteRec, 0, hdrByte.length);
            int nextIndex = 0+hdrByte.length;
            for (StructStrikePrice strRec: strikePrices) {
                byte [] recByte = strRec.data.getByteArr();
                System.arraycopy(recByte,0,byteRec,nextIndex,recByte.length);
                nextIndex +=recByte.length;
            }
            orgData = byteRec;
        }
        catch (Exception e) {
            GlobalClass.onError("Error in "+className+" structure",e);
        }

    }
}
