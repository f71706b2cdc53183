/*
 * Parses one scrip master reply packet. The packet has a 6-byte header made of dc and noOfRecs,
 * followed by noOfRecs fixed-size ScripmasterModel records. The header is decoded first, and its
 * record count sets how many records are cut from the bytes after it. isDownloadComplete reports
 * whether dc is 1, and setByteData rebuilds orgData from the header and records.
 */
package com.bridafen.manubhai.sudip.masterdownload;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class ScripMasterResponse extends StructBase{

    public StructShort dc;
    public StructInt noOfRecs;
    public ScripmasterModel[] scripModelArr;

    /**
     * Builds an empty packet with zeroed header fields for encoding, not for parsing.
     */
    public ScripMasterResponse(){
        init();
        this.data = new StructValueSetter(fields);
    }

    /**
     * Any parse error is caught and printed, which leaves the object partly filled: scripModelArr
     * may be null, or may hold null entries after the failing record.
     */
    public ScripMasterResponse(byte[] data){

        try {
            orgData = data;
            init();

            // Only the first 6 bytes, covering dc and noOfRecs, are decoded as the header.
            ExtractPacket extractPacket = new ExtractPacket(6);
            extractPacket.ePacket(orgData, 0, 6);

            this.data = new StructValueSetter(fields, extractPacket.getExtractData());


            scripModelArr = new ScripmasterModel[noOfRecs.getValue()];
            // The record size comes from the layout of a blank model. Records start right after
            // the header, so with record size R, record i begins at byte 6 + i*R.
            int recordSize = new ScripmasterModel().data.sizeOf();

            int index = 6;

            for (int i = 0; i < noOfRecs.getValue(); i++) {
                byte[] byteData = new byte[recordSize];
                // If the packet is shorter than the count implies, arraycopy throws here, and the
                // records not yet parsed stay null.
                System.arraycopy(orgData, index, byteData, 0, byteData.length);
                index += recordSize;

                scripModelArr[i] = new ScripmasterModel(byteData);

            }


        } catch (Exception e) {

            AppException.Print(e);
        }
    }

    private void init(){
        className = this.getClass().getName();
        dc = new StructShort("dc", 0);
        noOfRecs = new StructInt("NoOfRec", 0);
        this.fields = new BaseStructure[]{dc,noOfRecs};
    }

    /**
     * Writes the header followed by each record into one array of header size plus noOfRecs record
     * sizes; scripModelArr must hold exactly noOfRecs records for the sizes to match.
     */
    public void setByteData() throws Exception{

        byte[] retData = new byte[data.sizeOf() + (noOfRecs.getValue()*(new ScripmasterModel().data.sizeOf()))];

        byte[] tByte = null;
        int index = 0;
        tByte = this.data.getByteArr();
        System.arraycopy(tByte, 0, retData, index, tByte.length);
        index += tByte.length;

        for(ScripmasterModel scripmasterModel : scripModelArr){
            tByte = scripmasterModel.data.getByteArr();
            System.arraycopy(tByte, 0, retData, index, tByte.length);
            index += tByte.length;
        }

        this.orgData = retData;
    }


    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String name = this.getClass().getName();
            Class<?> subClass = Class.forName( name );

            Field[] fs = subClass.getDeclaredFields();

            stringBuilder.append(this.getClass().getSimpleName() + " [ ");
            for(Field f : fs ){
                stringBuilder.append(f.getName() + " = " + f.get(this) + ", ");
            }
            stringBuilder.append("]");
        } catch (Exception e) {

            AppException.Print(e);
        }

        return stringBuilder.toString();
    }



    /**
     * A dc of 1 marks the packet that ends the download, which is what triggers the save in
     * MasterDataHandler.
     */
    public boolean isDownloadComplete(){
        return (dc.getValue()==1);
    }
}
