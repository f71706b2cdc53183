/*
 * Decodes and rebuilds a spreads packet: a header with a short count and one byte, then that many
 * Spreads blocks of one fixed size. Reading keeps the raw bytes, fills the header through
 * ExtractPacket, then slices each block. Writing sizes one buffer from the count and copies header
 * bytes and each record's bytes into it.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;



public class StructSpreads extends StructBase {

    public StructShort noOfRecs;
    public Spreads[] spreads; //whole structure
    public StructByte dc;

    /**
     * Output path: construct with this, call createInnerStruct, fill each Spreads, then call
     * setByteData to get the full packet in orgData.
     */
    public StructSpreads(){
        init();
        this.data = new StructValueSetter(this.fields);
    }

    public void createInnerStruct(int len){
        this.noOfRecs.setValue(len);

        this.spreads = new Spreads[len];


        for(int i=0;i<len;i++)
            this.spreads[i] = new Spreads();
    }

    public StructSpreads(byte[] data){

        try{

            init();
            // The raw packet is kept as orgData before parsing, so it is stored even if decoding
            // fails.
            this.orgData = data;

            int sz = new StructValueSetter(fields).sizeOf();

            ExtractPacket ePacket = new ExtractPacket(sz);

            // These two copies mirror the header layout, two bytes of count then one byte; their
            // lengths must match the fields in init.
            ePacket.ePacket(data, 0, 2);
            ePacket.ePacket(data,2,1);

            this.data = new StructValueSetter(this.fields,ePacket.getExtractData());

            this.spreads = new Spreads[this.noOfRecs.getValue()];

            int blockSize = new Spreads().data.sizeOf(); // block size

            int off = 3;

            for(int i=0;i<this.noOfRecs.getValue();i++){
                byte[] tmp = new byte[blockSize];
                System.arraycopy(data, off, tmp, 0, tmp.length); // 0,1,2 = common fields
                off = off + blockSize;
                // Each Spreads catches and reports its own errors, so one bad block does not stop
                // the loop.
                this.spreads[i] = new Spreads(tmp);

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
            int fileDataSz = new Spreads().data.sizeOf();
            int Bigsz = dataSz + (this.noOfRecs.getValue() * fileDataSz);

            byte[] bigB = new byte[Bigsz];
            int off = 0;

            byte[] tmp = this.data.getByteArr();
            System.arraycopy(tmp, 0, bigB, 0, tmp.length);
            off = off + tmp.length;

            for(Spreads s:this.spreads){
                tmp = s.data.getByteArr();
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
