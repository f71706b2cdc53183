/*
 * Decodes and rebuilds a rising/falling packet of a short count and one byte, followed by that
 * many RisingFalling blocks. init must run first in both constructors because it creates the
 * header fields that sizing and decoding depend on. setByteData writes the header, then each
 * record, into a single array stored as orgData.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;


public class StructRisingFalling extends StructBase {

    public StructShort noOfRecs;
    public RisingFalling[] risingFalling;
    public StructByte dc;

    public StructRisingFalling(){
        init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Sets the count and creates len blank records in one step; with len 0 the array is empty and
     * setByteData writes only the header.
     */
    public void createInnerStruct(int len){
        this.noOfRecs.setValue(len);

        this.risingFalling = new RisingFalling[len];


        for(int i=0;i<len;i++)
            this.risingFalling[i] = new RisingFalling();
    }

    public StructRisingFalling(byte[] data){

        try{

            init();
            this.orgData = data;

            // Measures the header from the fields just built by init.
            int sz = new StructValueSetter(fields).sizeOf();

            ExtractPacket ePacket = new ExtractPacket(sz);

            ePacket.ePacket(data, 0, 2);
            ePacket.ePacket(data,2,1);

            this.data = new StructValueSetter(this.fields,ePacket.getExtractData());

            this.risingFalling = new RisingFalling[this.noOfRecs.getValue()];

            // A throwaway RisingFalling is made only to learn the record length.
            int blockSize = new RisingFalling().data.sizeOf(); // block size

            int off = 3;

            for(int i=0;i<this.noOfRecs.getValue();i++){
                byte[] tmp = new byte[blockSize];
                System.arraycopy(data, off, tmp, 0, tmp.length); // 0,1,2 = common fields
                // Advancing by blockSize keeps the records back to back with no gap; with a count
                // of 3, the blocks start at 3, 3+B and 3+2B.
                off = off + blockSize;
                this.risingFalling[i] = new RisingFalling(tmp);

            }
        }catch(Exception e){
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
            int fileDataSz = new RisingFalling().data.sizeOf();
            int Bigsz = dataSz + (this.noOfRecs.getValue() * fileDataSz);

            byte[] bigB = new byte[Bigsz];
            int off = 0;

            byte[] tmp = this.data.getByteArr();
            System.arraycopy(tmp, 0, bigB, 0, tmp.length);
            off = off + tmp.length;

            // Records are written in array order, the same order in which they were read.
            for(RisingFalling r:this.risingFalling){
                tmp = r.data.getByteArr();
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
