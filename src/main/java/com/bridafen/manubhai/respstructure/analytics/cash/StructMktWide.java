/*
 * Decodes and rebuilds a market-wide packet: a header with a short count and one byte, followed by
 * that many MktWide blocks. The byte constructor stores the raw packet, decodes the header and
 * cuts one MktWide per block from offset 3. createInnerStruct and setByteData serve the reverse
 * path, joining header bytes and record bytes into orgData.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMktWide extends StructBase {

    public StructShort noOfRecs;
    public MktWide[] mktWides; // mkt wide whole structure
    public StructByte dc;

    /**
     * Used for building output: no bytes are given, so the header holds the values set in init
     * until createInnerStruct sets the count.
     */
    public StructMktWide(){
        init();
        this.data = new StructValueSetter(this.fields);
    }

    public void createInnerStruct(int len){
        this.noOfRecs.setValue(len);

        this.mktWides = new MktWide[len];


        for(int i=0;i<len;i++)
            this.mktWides[i] = new MktWide();
    }

    public StructMktWide(byte[] data){

        try{

            init();
            this.orgData = data;

            // sz is the header size, taken from the fields just built by init, and is used only to
            // size the extract buffer.
            int sz = new StructValueSetter(fields).sizeOf();

            ExtractPacket ePacket = new ExtractPacket(sz);

            ePacket.ePacket(data, 0, 2);
            ePacket.ePacket(data,2,1);

            this.data = new StructValueSetter(this.fields,ePacket.getExtractData());

            this.mktWides = new MktWide[this.noOfRecs.getValue()];

            int blockSize = new MktWide().data.sizeOf(); // block size

            int off = 3;

            for(int i=0;i<this.noOfRecs.getValue();i++){
                byte[] tmp = new byte[blockSize];
                // Each block is copied into its own array so that MktWide reads its values
                // starting from offset 0.
                System.arraycopy(data, off, tmp, 0, tmp.length); // 0,1,2 = common fields
                off = off + blockSize;

                this.mktWides[i] = new MktWide(tmp);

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
            int fileDataSz = new MktWide().data.sizeOf();
            // The total is the header plus count times one record; for example, 5 records of size
            // R need header + 5R bytes.
            int Bigsz = dataSz + (this.noOfRecs.getValue() * fileDataSz);

            byte[] bigB = new byte[Bigsz];
            int off = 0;

            byte[] tmp = this.data.getByteArr();
            System.arraycopy(tmp, 0, bigB, 0, tmp.length);
            off = off + tmp.length;

            for(MktWide m:this.mktWides){
                tmp = m.data.getByteArr();
                System.arraycopy(tmp, 0, bigB, off, tmp.length);
                off = off + tmp.length;
            }

            // orgData is replaced only after the whole buffer is built, so a failure midway leaves
            // the previous orgData in place.
            this.orgData = bigB;
        }catch(Exception e){
            GlobalClass.onError("Error in " + className + " structure",e);
        }
    }
}

//0,1 - noOfRecs - short
//2 - DC - byte
//3 --- records
