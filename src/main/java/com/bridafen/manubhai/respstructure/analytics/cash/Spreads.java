/*
 * Holds one spread record of a name, three money values, a short and identifiers. The fields array
 * fixes the order in which a StructValueSetter reads them from the given data, and StructSpreads
 * slices its packet in blocks of this size.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class Spreads extends StructBase {


    public StructString scripName;
    public StructMoney nseRate;
    public StructMoney bseRate;
    public StructMoney diff;
    public StructShort color;
    /**
     * xToken and ScripCode are declared together, yet ScripnameB sits between them in the fields
     * array.
     */
    public StructInt xToken , ScripCode;
    public StructString ScripnameB;

    public Spreads(){
        this(null);
    }

    public Spreads(byte[] data){

        try{
            className = this.getClass().getName();

        this.scripName = new StructString("",40,"");
        this.nseRate = new StructMoney("",0.0F);
        this.bseRate = new StructMoney("",0.0F);
        this.diff = new StructMoney("",0.0F);
        this.color=new StructShort("",0);
        this.xToken=new StructInt("",0);
        this.ScripnameB= new StructString("",40,"");
        this.ScripCode =new StructInt("",0);



        // The array order is the byte order, so moving an entry shifts later values and any change
        // alters the block size StructSpreads uses.
        this.fields = new BaseStructure[]{
                this.scripName,
                this.nseRate,
                this.bseRate,
                this.diff,
                this.color,
                this.xToken,
                this.ScripnameB,
                this.ScripCode
        };

        this.data = new StructValueSetter(this.fields, data);
    }catch(Exception e){
        GlobalClass.onError("Error in " + className, e);
    }
}
}
