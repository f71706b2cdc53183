/*
 * Reads and writes a chart packet: a five-field header followed by noOfRecs fixed-size
 * StructCBDBChartResp records. The byte-array constructor takes a 15-byte header block and parses
 * it, which sets noOfRecs. It then slices the records starting at offset 15. For sending, the
 * no-arg constructor and createInnerStruct prepare the objects, and setByteData joins the header
 * bytes and each record's bytes into orgData. Errors in either direction go to
 * GlobalClass.onError.
 */
package com.bridafen.manubhai.respstructure.cb;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class StructCBDBChart extends StructBase {

    public StructByte dc;
    public StructShort noOfRecs;
    public StructInt type;
    public StructInt segment;
    public StructInt timePeriod;
    public StructCBDBChartResp cbdbChart[];

    public StructCBDBChart() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Allocates blank records and sets the count to match. setByteData loops over this array but
     * sizes its buffer from noOfRecs, so both must agree.
     */
    public void createInnerStruct(int recCount) {
        this.noOfRecs.setValue(recCount);
        this.cbdbChart = new StructCBDBChartResp[recCount];
        for ( int i = 0; i < recCount; i++) {
            this.cbdbChart[i] = new StructCBDBChartResp();
        }
    }

    public StructCBDBChart(byte[] orgData) {
        try {
            init();
            this.orgData = orgData;
            int resSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket extractPacket = new ExtractPacket(resSize);
            int eIndex = 0;
            // The whole header is taken as one 15-byte block. The offset on the eIndex line below
            // must match this width if header fields are added or removed.
            extractPacket.ePacket(orgData, eIndex, 15);
            data = new StructValueSetter(fields, extractPacket.getExtractData());
            cbdbChart = new StructCBDBChartResp[noOfRecs.getValue()];
            // A throwaway record, used only to get the record size from sizeOf().
            StructCBDBChartResp cbdbCh = new StructCBDBChartResp();
            int sSize = cbdbCh.data.sizeOf();
            // Record i starts at 15 + i × sSize, so with sSize 12 record 3 starts at 51.
            eIndex = 15;
            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte[] tmpData = new byte[sSize];
                // A packet shorter than 15 + count × sSize makes this copy throw. The catch
                // reports it, and the remaining slots stay null.
                System.arraycopy(orgData, eIndex, tmpData, 0, tmpData.length);
                eIndex += sSize;
                cbdbChart[i] = new StructCBDBChartResp(tmpData);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }

    private void init() {
        this.className = getClass().getName();
        this.noOfRecs = new StructShort("NoOfRecs", 0);
        this.dc = new StructByte("", 0);
        this.type = new StructInt("", 0);
        this.segment = new StructInt("", 0);
        this.timePeriod = new StructInt("", 0);
        // The order of this array sets the header layout: count, byte, then the three ints.
        this.fields = new BaseStructure[]{this.noOfRecs, this.dc, this.type, this.segment, this.timePeriod};
    }

    @Override
    public void setByteData() throws Exception {
        try {
            int innerSize = new StructCBDBChartResp().data.sizeOf();
            // The buffer length is header size plus count × record size. If cbdbChart was never
            // created, the loop below fails and the error goes to onError.
            int length = data.sizeOf() + (noOfRecs.getValue() * innerSize);
            byte byteArr[] = new byte[length];
            byte[] operation = data.getByteArr();

            System.arraycopy(operation, 0, byteArr, 0, operation.length);
            int index = operation.length;

            for (StructCBDBChartResp cbdbChartResp : this.cbdbChart) {
                byte[] arr = cbdbChartResp.data.getByteArr();
                System.arraycopy(arr, 0, byteArr, index, arr.length);
                index += arr.length;
            }
            orgData = byteArr;
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className + " structure", e);
        }
    }
}
