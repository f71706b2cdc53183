/*
 * Reads and writes the binary report reply: a 6-byte header holding dc and the record count,
 * followed by that many fixed-size GlobalReportResponseModel records laid end to end. The byte
 * constructor slices records out using the size of an empty model, and setByteData joins header
 * and record bytes back into orgData. The no-argument constructor gives a zero-record header with
 * no record array.
 */
package com.bridafen.manubhai.sudip.reports;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class GlobalReportResponse extends StructBase {

    public StructShort dc;
    public StructInt noOfRecs;
    public GlobalReportResponseModel[] _thmArray;

    public GlobalReportResponse(){
        init();
        data = new StructValueSetter(fields);
    }

    public GlobalReportResponse(byte[] orgByte) {
        try {
            orgData = orgByte;
            init();
            // Only the first 6 bytes feed the header; StructValueSetter fills dc, then noOfRecs,
            // in the order init puts them in fields.
            ExtractPacket extract = new ExtractPacket(6);
            extract.ePacket(orgByte,0,6);
            data = new StructValueSetter(fields, extract.getExtractData());

            _thmArray = new GlobalReportResponseModel[noOfRecs.getValue()];

            // Measured from an empty model, so it depends only on the fixed widths declared in
            // GlobalReportResponseModel.init.
            int singleRecLength = new GlobalReportResponseModel().data.sizeOf();

            int startIdx = 6;
            for(int x=0;x<noOfRecs.getValue();x++){

                byte[] singleRecord = new byte[singleRecLength];

                // Record x is copied from offset 6 + x*size, so with size S the second record
                // starts at 6 + S; a packet shorter than 6 + noOfRecs*S throws here, the catch
                // prints it and the later slots stay null.
                System.arraycopy(orgByte,startIdx,singleRecord,0,singleRecord.length);

                startIdx = startIdx + singleRecLength;

                GlobalReportResponseModel obj = new GlobalReportResponseModel(singleRecord);
                _thmArray[x] = obj;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init(){
        super.className = this.getClass().getName();
        dc = new StructShort("dc",0);
        noOfRecs = new StructInt("NoOfRec",0);
        fields = new BaseStructure[]{dc, noOfRecs};
    }

    /**
     * dest is sized from noOfRecs, so _thmArray must hold exactly that many models, each the same
     * size as an empty one.
     */
    public void setByteData() throws Exception{

        int grand = noOfRecs.getValue() * new GlobalReportResponseModel().data.sizeOf();

        int totalLen = data.sizeOf() + grand;

        byte[] dest = new byte[totalLen];
        byte[] tempOrgData = data.getByteArr();
        System.arraycopy(tempOrgData,0,dest,0,tempOrgData.length);

        int startIdx = 0;
        startIdx = startIdx + tempOrgData.length;

        for(GlobalReportResponseModel modelObj : _thmArray){
            byte[] tempBody = modelObj.data.getByteArr();
            System.arraycopy(tempBody,0,dest,startIdx,tempBody.length);
            startIdx = startIdx + tempBody.length;
        }

        this.orgData = dest;
    }

    @Override
    public String toString() {
        Field[] fields = null;
        StringBuilder buffer = new StringBuilder();
        try {
            fields = Class.forName(this.getClass().getName()).getDeclaredFields();
            buffer.append(this.getClass().getSimpleName() + " [ ");
            for (Field field : fields) {
                buffer.append(field.getName()+" = "+field.get(this)+", ");
            }
            buffer.append("]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
