/*
 * Parses and rebuilds a reply made of a short record count and a dummy byte, followed by that many
 * fixed-size ColorResp records. The byte constructor reads the header and then slices each record
 * out of the buffer. createInnerStruct prepares the records for an object built from scratch, and
 * setByteData joins the header and the records back into orgData.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructColorResp extends StructBase {

    public StructShort noOfRecs;
    public StructByte dc;//dummy
    public ColorResp resp[];

    public StructColorResp() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Call this before setByteData: it sets noOfRecs and fills resp with that many default
     * records, and setByteData sizes its buffer from noOfRecs while walking resp.
     */
    public void createInnerStruct(int size) {
        noOfRecs.setValue(size);
        resp = new ColorResp[size];
        for (int i = 0; i < size; i++) {
            resp[i] = new ColorResp();
        }
    }

    public StructColorResp(byte[] data) {
        try {
            init();
            this.orgData = data;
            StructValueSetter structData = new StructValueSetter(fields);
            int offset = structData.sizeOf();
            ExtractPacket extractPK = new ExtractPacket(offset);
            // Takes the 2-byte count at offset 0 and the dummy byte at offset 2 into a
            // header-sized buffer, which is then parsed on its own.
            extractPK.ePacket(data, 0, 2);
            extractPK.ePacket(data, 2, 1);
            this.data = new StructValueSetter(fields, extractPK.getExtractData());
            resp = new ColorResp[noOfRecs.getValue()];

            // Records follow the 3 header bytes, so with record length L, record i starts at
            // 3+i*L; for example, record 1 starts at 3+L. If the buffer is too short, arraycopy
            // throws and resp keeps only the records parsed so far.
            int startOffset = 3;
            int fixedLength = new ColorResp().data.sizeOf();
            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte[] parseByte = new byte[fixedLength];
                System.arraycopy(data, startOffset, parseByte, 0, parseByte.length);
                startOffset += fixedLength;
                resp[i] = new ColorResp(parseByte);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }

    private void init() {
        this.className = this.getClass().getName();
        this.noOfRecs = new StructShort("NoOfRecs", 0);
        this.dc = new StructByte("", 0);
        this.fields = new BaseStructure[]{this.noOfRecs, this.dc};
    }

    @Override
    public void setByteData() throws Exception {
        try {
            // For example, two records give the header size plus 2L bytes.
            int size = data.sizeOf() + (noOfRecs.getValue() * (new ColorResp().data.sizeOf()));
            byte[] byteData = new byte[size];
            int offset = 0;
            byte[] parseByte = this.data.getByteArr();
            System.arraycopy(parseByte, 0, byteData, offset, parseByte.length);
            offset += parseByte.length;
            for (ColorResp recs : resp) {
                parseByte = recs.data.getByteArr();
                System.arraycopy(parseByte, 0, byteData, offset, parseByte.length);
                offset += parseByte.length;
            }
            orgData = byteData;
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }

}
