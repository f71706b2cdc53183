/*
 * Decodes and encodes a message holding a record count, a dc field and then that many fixed-size
 * BasketStruct records. The byte-array constructor pulls the two header fields into the
 * StructValueSetter and slices the rest into records, while setByteData concatenates header and
 * record bytes into orgData. When building a message, createInnerStruct sizes the count and the
 * record array in step before serialising.
 */
package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructShort;
import structure.StructValueSetter;

public class ListBasketStruct extends StructBase
{
    public StructShort noOfRecs;
    public StructByte dc;
    public BasketStruct[] basketRes;

    public ListBasketStruct()
    {
        init();

        data=new StructValueSetter(fields);
    }

    public void createInnerStruct(int length)
    {
        noOfRecs.setValue(length);

        basketRes=new BasketStruct[length];

        for(int i=0;i<basketRes.length;i++)
        {
            basketRes[i]=new BasketStruct();
        }
    }

    public ListBasketStruct(byte[] data)
    {
        try
        {
            init();
            orgData=data;

            StructValueSetter bs=new StructValueSetter(fields);

            int size=bs.sizeOf(),tempSize=size,x=0;

            ExtractPacket ep=new ExtractPacket(tempSize);

            // header: record count (2 bytes) followed by dc (1 byte)
            ep.ePacket(data,x,2);
            x+=2;
            ep.ePacket(data,x,1);
            x+=1;
            // The extracted header bytes fill noOfRecs and dc, so the record count is only known
            // after this line.
            this.data=new StructValueSetter(fields,ep.getExtractData());

            basketRes=new BasketStruct[(int)noOfRecs.getValue()];

            BasketStruct basketStruct=new BasketStruct();
            byte[] temparrdb;

            // Unlike the header, the record stride comes from a BasketStruct's own field sizes.
            size=basketStruct.data.sizeOf();

            // x is already 3 here, so e.g. two records of 10 bytes are read from offsets 3 and 13;
            // input too short makes arraycopy throw into the catch.
            for(int i=0;i<(int)noOfRecs.getValue();i++)
            {
                temparrdb=new byte[size];
                System.arraycopy(data,x,temparrdb,0,temparrdb.length);
                x+=size;
                basketRes[i]=new BasketStruct(temparrdb);
            }
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }

    private void init()
    {
        className=getClass().getName();

        noOfRecs=new StructShort("NoOfRecs",0);
        dc=new StructByte("",0);

        fields=new BaseStructure[]{noOfRecs, dc};
    }

    public void setByteData() throws Exception
    {
        try
        {
            // Size is header plus noOfRecs records, so basketRes must hold exactly noOfRecs
            // entries for the copies to fill it.
            byte[] buffer =new byte[data.sizeOf()+(noOfRecs.getValue()*new BasketStruct().data.sizeOf())];
            int x=0;
            byte[] arr=data.getByteArr();
            System.arraycopy(arr,0,buffer,0,arr.length);
            x=x+arr.length;

            for(BasketStruct basketDetails:basketRes)
            {
                arr=basketDetails.data.getByteArr();
                System.arraycopy(arr,0,buffer,x,arr.length);
                x+=arr.length;
            }

            orgData=buffer;
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }
}
