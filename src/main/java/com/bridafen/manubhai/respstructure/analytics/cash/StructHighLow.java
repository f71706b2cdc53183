/*
 * Decodes and rebuilds a high/low packet: a header holding a short record count and one byte, then
 * that many HighLow blocks laid back to back. Parsing reads the header, sizes the array from the
 * count, and copies each block into its own HighLow. For output, call createInnerStruct, fill the
 * records, then call setByteData to write header and records into orgData.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;



public class StructHighLow extends StructBase {

    public StructShort noOfRecs;
    public HighLow[] highLow;
    public StructByte dc;

    public StructHighLow(){
        init();
        this.data = new StructValueSetter(this.fields);
    }

    public void createInnerStruct(int len){
        this.noOfRecs.setValue(len);

        this.highLow = new HighLow[len];


        for(int i=0;i<len;i++)
            this.highLow[i] = new HighLow();
    }

    public StructHighLow(byte[] data){

        try{

            init();
            this.orgData = data;

            int sz = new StructValueSetter(fields).sizeOf();

            ExtractPacket ePacket = new ExtractPacket(sz);

            ePacket.ePacket(data, 0, 2);
            ePacket.ePacket(data,2,1);

            this.data = new StructValueSetter(this.fields,ePacket.getExtractData());

            // The array and the loop below both take their size from the decoded count; a count of
            // zero gives an empty array and reads no records.
            this.highLow = new HighLow[this.noOfRecs.getValue()];

            // The block size comes from a blank HighLow, so any field change there moves every
            // record boundary here.
            int blockSize = new HighLow().data.sizeOf(); // block size

            int off = 3;

            for(int i=0;i<this.noOfRecs.getValue();i++){
                byte[] tmp = new byte[blockSize];
                System.arraycopy(data, off, tmp, 0, tmp.length); // 0,1,2 = common fields
                off = off + blockSize;
                this.highLow[i] = new HighLow(tmp);

            }
        }catch(Exception e){
            // Any failure, such as data shorter than 3 + count × blockSize, is only reported;
            // entries not yet reached stay null.
            GlobalClass.onError("Error in " + className + " structure",e);
        }

    }

    private void init(){
        className = this.getClass().getName();

        this.noOfRecs = new StructShort("NoOfRecs", 0);
        this.dc = new StructByte("",0);

        this.fields = new BaseStructure[]{
                this.noOfRecs,
                this.dc
        };
    }

    public void setByteData() throws Exception{
        try{
            int dataSz = this.data.sizeOf();
            int fileDataSz = new HighLow().data.sizeOf();
            int Bigsz = dataSz + (this.noOfRecs.getValue() * fileDataSz);

            byte[] bigB = new byte[Bigsz];
            int off = 0;

            byte[] tmp = this.data.getByteArr();
            System.arraycopy(tmp, 0, bigB, 0, tmp.length);
            off = off + tmp.length;

            // This iterates the array, not noOfRecs, so the two must match. A null highLow, left
            // by the no-arg constructor without createInnerStruct, throws here and is reported
            // below.
            for(HighLow h:this.highLow){
                tmp = h.data.getByteArr();
                System.arraycopy(tmp, 0, bigB, off, tmp.length);
                off = off + tmp.length;
            }

            this.orgData = bigB;
        }catch(Exception e){
            GlobalClass.onError("Error in " + className + " structure",e);
        }
    }
}

//0,1 - noOfRecs - short
//2 - DC - byte
//3 --- records
