/*
 * Reads and writes the net outstanding reply. Its first 6 bytes hold a header with the fields dc
 * and noOfRecs, and noOfRecs fixed-size NetOutStandingModel records follow. The byte constructor
 * reads the header, then cuts the rest into records. setByteData packs the header and _thmArray
 * back into orgData. The no-argument constructor builds only a header with a zero count and leaves
 * _thmArray null.
 */
package com.bridafen.manubhai.sudip.reports;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class NetOutStandingResponse extends StructBase {
    public StructShort dc;
    public StructInt noOfRecs;
    public NetOutStandingModel _thmArray[];

    public NetOutStandingResponse() {
        init();
        data = new StructValueSetter(fields);
    }

    public NetOutStandingResponse(byte[] buffer) {
        try {
            orgData = buffer;
            init();
            ExtractPacket ep = new ExtractPacket(6);
            ep.ePacket(buffer, 0, 6);
            // Once this line has run, noOfRecs holds the parsed count, which is why the array is
            // sized after it.
            data = new StructValueSetter(fields, ep.getExtractData());

            _thmArray = new NetOutStandingModel[noOfRecs.getValue()];

            int startPos = 6;

            NetOutStandingModel tempORD = new NetOutStandingModel();

            // Every record has the size of an empty model's struct. With a size of 100 and 3
            // records, records are copied from offsets 6, 106 and 206, so the buffer must have at
            // least 306 bytes.
            int sizeOfOrd = tempORD.data.sizeOf();

            byte ordBuf[] = null;

            for (int i = 0; i < noOfRecs.getValue(); i++) {
                ordBuf = new byte[sizeOfOrd];
                System.arraycopy(buffer, startPos, ordBuf, 0, ordBuf.length);
                startPos += sizeOfOrd;
                _thmArray[i] = new NetOutStandingModel(ordBuf);
            }

        } catch (Exception ex) {
            // If the buffer is too short, arraycopy throws; the trace is printed, and the array
            // entries not yet filled stay null.
            ex.printStackTrace();
        }
    }

    private void init() {
        className = getClass().getName();
        dc = new StructShort("dc", 0);
        noOfRecs = new StructInt("NoOfRec", 0);

        fields = new BaseStructure[]{dc, noOfRecs};
    }

    public void setByteData() throws Exception {
        NetOutStandingModel tempOrder = new NetOutStandingModel();
        // Total size is the header size plus count times record size. The loop below needs
        // _thmArray to be set.
        byte[] buf = new byte[data.sizeOf() + noOfRecs.getValue() * tempOrder.data.sizeOf()];
        byte[] lBuf = data.getByteArr();
        System.arraycopy(lBuf, 0, buf, 0, (lBuf.length));
        int destPos = lBuf.length;


        for (NetOutStandingModel ord : _thmArray) {
            byte[] ordBuf = ord.data.getByteArr();
            System.arraycopy(ordBuf, 0, buf, destPos, ordBuf.length);
            destPos += ordBuf.length;
        }
        orgData = buf;
    }


    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        try {
            // Lists only the fields declared in the runtime class itself, not those inherited from
            // StructBase.
            Field[] fields = Class.forName(this.getClass().getName()).getDeclaredFields();

            info.append(this.getClass().getSimpleName() + " [ ");

            for (Field field : fields) {
                info.append(field.getName() + " = " + field.get(this) + ", ");
            }

            info.append("]");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }


}
