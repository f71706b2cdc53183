/*
 * Holds one rising/falling record with a name, an exchange string and four money values. A
 * StructValueSetter binds them to the given bytes in fields-array order, and StructRisingFalling
 * reads its packet in blocks of this record's size.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class RisingFalling extends StructBase {


    public StructString scripName;
    public StructString exch;
    public StructMoney volPerChng;
    public StructMoney pricePerChng;
    public StructMoney ltp;
    public StructMoney perChng;

    public RisingFalling(){
        this(null);
    }

    public RisingFalling(byte[] data){

        try{
            className = this.getClass().getName();

        this.scripName = new StructString("",40,"");
        this.exch = new StructString("",5,"");
        this.volPerChng = new StructMoney("",0.0F);
        this.pricePerChng = new StructMoney("",0.0F);
        this.ltp = new StructMoney("",0.0F);
        this.perChng=new StructMoney("", 0.0F);


        // Unlike the sibling records this one has no int or short field, so its block size comes
        // only from the two strings and four money values.
        this.fields = new BaseStructure[]{
                this.scripName,
                this.exch,
                this.volPerChng,
                this.pricePerChng,
                this.ltp,
                this.perChng
        };

        this.data = new StructValueSetter(this.fields, data);
    }catch(Exception e){
        GlobalClass.onError("Error in " + className, e);
    }
}
}
