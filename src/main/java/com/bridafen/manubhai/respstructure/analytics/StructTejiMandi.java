/*
 * Decodes and encodes a packet made of a header (noOfRecs and the one-byte tejiMandi, inOutAtMoney
 * and dc fields) followed by noOfRecs TejiMandi records. The byte constructor reads the header at
 * fixed offsets and then cuts the records out of the buffer. To build a packet instead,
 * createInnerStruct prepares empty records, and setByteData then writes the header and each record
 * into orgData.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructTejiMandi extends StructBase {

    public StructShort noOfRecs;
    public StructByte tejiMandi;
    public StructByte inOutAtMoney;
    public StructByte dc;
    public TejiMandi [] tejiMandis;

    public StructTejiMandi() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Setting noOfRecs together with the array keeps the count and the array length equal, and
     * setByteData relies on that equality when sizing its buffer; for example, size 2 gives two
     * empty TejiMandi records to fill before serialising.
     */
    public void createInnerStruct(int size) {
        noOfRecs.setValue(size);
        tejiMandis = new TejiMandi[size];
        for(int i= 0;i<size;i++) {
            tejiMandis[i] = new TejiMandi();
        }
    }

    public StructTejiMandi(byte [] orgData) {
        try {
            init();
            this.orgData = orgData;


            // A separate setter over the empty fields gives the header length, because init does
            // not build data itself.
            StructValueSetter sSetter = new StructValueSetter(fields);
            int hdrSize = sSetter.sizeOf();

            ExtractPacket eBuilder = new ExtractPacket(hdrSize);

            // The four extractions take noOfRecs from bytes 0 and 1 and the three one-byte fields
            // from bytes 2, 3 and 4, in the order of fields.
            eBuilder.ePacket(orgData, 0,2);
            eBuilder.ePacket(orgData, 2,1);
            eBuilder.ePacket(orgData, 3,1);
            eBuilder.ePacket(orgData, 4,1);
            data = new StructValueSetter(fields,eBuilder.getExtractData());


            tejiMandis = new TejiMandi[noOfRecs.getValue()];
            TejiMandi tmpStruct = new TejiMandi();
            int rsize = tmpStruct.data.sizeOf();
            // Records start at offset 5, just after the last header byte read above; record i of
            // size r is copied from offset 5 + i*r.
            int nextIndex = 5;
            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte tmpData [] = new byte[rsize];
                System.arraycopy(orgData,nextIndex,tmpData,0,tmpData.length);
                nextIndex +=rsize;
                tejiMandis[i] = new TejiMandi(tmpData);
            }
        }
        catch (Exception e) {
            GlobalClass.onError("Error in "+className+" structure",e);
        }
    }

    private void init() {
        className = getClass().getName();
        noOfRecs = new StructShort("NoOfRecs", 0);
        tejiMandi = new StructByte("", 0);
        inOutAtMoney = new StructByte("", 0);
        dc = new StructByte("", 0);

        fields = new BaseStructure[]{noOfRecs, tejiMandi, inOutAtMoney, dc};
    }

    public void setByteData() throws Exception {
        try {
            TejiMandi t = new TejiMandi();
            int total = noOfRecs.getValue() * t.data.sizeOf();
            byte [] byteRec = new byte[data.sizeOf()+total];
            byte [] hdrByte = data.getByteArr();
            System.arraycopy(hdrByte, 0, byteRec, 0, hdrByte.length);
            int nextIndex = 0+hdrByte.length;
            for (TejiMandi strRec: tejiMandis) {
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
