/*
 * Parses and builds a binary message made of a header (a record count, a dc field and a basket
 * code) followed by that many fixed-size BasketDetailsStruct records. The byte-array constructor
 * reads the header through ExtractPacket and slices the remaining bytes into records, while
 * setByteData joins header and record bytes back into orgData. Errors in either direction go to
 * StaticMethods.showException rather than out of the method.
 */
package com.bridafen.manubhai.sudip.market.basketBuy;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

public class ListBasketDetailsStruct extends StructBase
{
    public StructShort noOfRecs;
    public StructByte dc;
    public StructInt basketCode;
    public BasketDetailsStruct[] basketDetailsRes;

    public ListBasketDetailsStruct()
    {
        init();

        data=new StructValueSetter(fields);
    }

    /**
     * Sets the header count and the record array together, so the count written by setByteData
     * matches the number of records it iterates.
     */
    public void createInnerStruct(int length)
    {
        noOfRecs.setValue(length);

        basketDetailsRes=new BasketDetailsStruct[length];

        for(int i=0;i<basketDetailsRes.length;i++)
        {
            basketDetailsRes[i]=new BasketDetailsStruct();
        }
    }

    public ListBasketDetailsStruct(byte[] data)
    {
        try
        {
            init();
            orgData=data;

            StructValueSetter bs=new StructValueSetter(fields);

            int size=bs.sizeOf(),tempSize=size,x=0;

            ExtractPacket ep=new ExtractPacket(tempSize);

            ep.ePacket(data,x,size);

            this.data=new StructValueSetter(fields,ep.getExtractData());

            basketDetailsRes=new BasketDetailsStruct[(int)noOfRecs.getValue()];

            BasketDetailsStruct basketStruct=new BasketDetailsStruct();
            byte[] temparrdb;
            // Records start right after the header, whose length is the summed size of the three
            // header fields.
            x+=size;

            size=basketStruct.data.sizeOf();

            // Each record is copied out at a fixed stride; e.g. with a record size of 20 and 3
            // records, they come from offsets header, header+20 and header+40. If data is too
            // short, arraycopy throws into the catch and later entries stay null.
            for(int i=0;i<(int)noOfRecs.getValue();i++)
            {
                temparrdb=new byte[size];
                System.arraycopy(data,x,temparrdb,0,temparrdb.length);
                x+=size;
                basketDetailsRes[i]=new BasketDetailsStruct(temparrdb);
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
        basketCode=new StructInt("basketCode",0);

        fields=new BaseStructure[]{noOfRecs,dc,basketCode};
    }

    public void setByteData() throws Exception
    {
        try
        {
            // Buffer length is header size plus noOfRecs times one record's size, measured on a
            // fresh BasketDetailsStruct.
            byte[] buffer =new byte[data.sizeOf()+(noOfRecs.getValue()*new BasketDetailsStruct().data.sizeOf())];
            byte[] arr=data.getByteArr();
            System.arraycopy(arr,0,buffer,0,arr.length);

            int offset=0;

            offset+=arr.length;

            for(BasketDetailsStruct basketDetails:basketDetailsRes)
            {
                arr=basketDetails.data.getByteArr();
                System.arraycopy(arr,0,buffer,offset,arr.length);
                offset+=arr.length;
            }

            orgData=buffer;
        }
        catch (Exception e)
        {
            StaticMethods.showException(e);
        }
    }
}
