/*
 * Reads and writes a packet made of a small header and a run of fixed-size VolumeShocker records.
 * The header is a record count followed by one byte. The byte-array constructor parses the header
 * through ExtractPacket and reads noOfRecs from it. It then cuts the records out of orgData one
 * after another. To build a packet instead, call the no-arg constructor, then createInnerStruct,
 * fill the records, and call setByteData, which puts the header bytes and every record's bytes
 * into orgData.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructVolumeShockers extends StructBase {

    public StructByte dc;
    public StructShort noOfRecs;
    public VolumeShocker volumeShocker[];

    public StructVolumeShockers() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Sets the count and fills the array with blank records. setByteData sizes its buffer from
     * noOfRecs but loops over this array, so the two must stay equal.
     */
    public void createInnerStruct(int recCount) {
        this.noOfRecs.setValue(recCount);
        volumeShocker = new VolumeShocker[recCount];
        for (int i = 0; i < recCount; i++) {
            volumeShocker[i] = new VolumeShocker();
        }
    }

    public StructVolumeShockers(byte[] orgData) {
        try {
            init();
            this.orgData = orgData;
            // A blank setter over the header fields gives the byte size of the header, which sizes
            // the ExtractPacket buffer.
            int resSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket extractPacket = new ExtractPacket(resSize);
            int eIndex = 0;
            // Takes 2 bytes and then 1 byte, in the same order as the fields array (noOfRecs, dc).
            extractPacket.ePacket(orgData, eIndex, 2);
            eIndex += 2;
            extractPacket.ePacket(orgData, eIndex, 1);

            // noOfRecs is read on the next line to size the array, so this parse must come first.
            data = new StructValueSetter(fields, extractPacket.getExtractData());
            volumeShocker = new VolumeShocker[noOfRecs.getValue()];
            // This record is built only to learn the fixed record size.
            VolumeShocker volumeShock = new VolumeShocker();
            int sSize = volumeShock.data.sizeOf();
            // Records start right after the 2 + 1 header bytes. Record i starts at 3 + i × sSize,
            // so with sSize 60 record 2 starts at 123.
            eIndex = 3;
            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte[] tmpData = new byte[sSize];
                // If orgData is shorter than the count says, this copy throws. The catch below
                // then reports it, and the remaining entries stay null.
                System.arraycopy(orgData, eIndex, tmpData, 0, tmpData.length);
                eIndex += sSize;
                volumeShocker[i] = new VolumeShocker(tmpData);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }

    private void init() {
        this.className = getClass().getName();
        this.noOfRecs = new StructShort("NoOfRecs", 0);
        this.dc = new StructByte("", 0);
        // The order of this array sets the byte order of the header on the wire.
        this.fields = new BaseStructure[]{noOfRecs, dc};
    }

    @Override
    public void setByteData() throws Exception {
        try {
            int innerSize = new VolumeShocker().data.sizeOf();
            // The buffer size is header bytes plus count × record size; a header of H bytes with 2
            // records of R bytes gives H + 2R.
            int length = data.sizeOf() + (noOfRecs.getValue() * innerSize);
            byte byteArr[] = new byte[length];
            byte[] operation = data.getByteArr();

            System.arraycopy(operation, 0, byteArr, 0, operation.length);
            int index = operation.length;
            for (VolumeShocker vol : volumeShocker) {
                byte[] arr = vol.data.getByteArr();
                System.arraycopy(arr, 0, byteArr, index, arr.length);
                index += arr.length;
            }
            orgData = byteArr;
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }

}
