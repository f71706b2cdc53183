/*
 * Reads and writes a packet made of a header (a short record count at bytes 0-1 and one byte at 2)
 * followed by that many fixed-size CktBreakers blocks. The byte constructor decodes the header,
 * then slices blocks from offset 3. For output, the no-arg constructor and createInnerStruct
 * prepare blank records to fill, and setByteData joins header and records back into orgData.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class StructCktBreakers extends StructBase {

    public StructShort noOfRecs;
    public CktBreakers[] cktBreakers; // upperCkt, lowerCkt
    public StructByte dc;

    public StructCktBreakers(){
        init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Keeps noOfRecs equal to the array length, which setByteData relies on to size its buffer.
     */
    public void createInnerStruct(int len){
        this.noOfRecs.setValue(len);

        this.cktBreakers = new CktBreakers[len];


        for(int i=0;i<len;i++)
            this.cktBreakers[i] = new CktBreakers();
    }

    public StructCktBreakers(byte[] data){

        try{

            init();
            this.orgData = data;

            int sz = new StructValueSetter(fields).sizeOf();

            ExtractPacket ePacket = new ExtractPacket(sz);

            // Copies bytes 0-1, then byte 2, into a buffer of the header size, so the header is
            // decoded apart from the records.
            ePacket.ePacket(data, 0, 2);
            ePacket.ePacket(data,2,1);

            this.data = new StructValueSetter(this.fields,ePacket.getExtractData());

            this.cktBreakers = new CktBreakers[this.noOfRecs.getValue()];

            int blockSize = new CktBreakers().data.sizeOf(); // block size

            // Starts right after the header; the offset is fixed here, so changing the header
            // fields also means changing this and the two copies above.
            int off = 3;

            for(int i=0;i<this.noOfRecs.getValue();i++){
                byte[] tmp = new byte[blockSize];
                // Example: two records of size B take bytes 3 to 3+B-1 and 3+B to 3+2B-1. Shorter
                // data makes arraycopy throw, and the remaining entries stay null.
                System.arraycopy(data, off, tmp, 0, tmp.length); // 0,1,2 = common fields
                off = off + blockSize;
                this.cktBreakers[i] = new CktBreakers(tmp);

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
            int fileDataSz = new CktBreakers().data.sizeOf();
            // Example: a 3-byte header with two records of size R gives 3 + 2R.
            int Bigsz = dataSz + (this.noOfRecs.getValue() * fileDataSz);

            byte[] bigB = new byte[Bigsz];
            int off = 0;

            byte[] tmp = this.data.getByteArr();
            System.arraycopy(tmp, 0, bigB, 0, tmp.length);
            off = off + tmp.length;

            for(CktBreakers c:this.cktBreakers){
                tmp = c.data.getByteArr();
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
