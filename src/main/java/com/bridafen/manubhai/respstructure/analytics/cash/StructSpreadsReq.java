/*
 * Holds a two-field message, a string client code followed by a short count, bound in fields-array
 * order to the given bytes by a StructValueSetter. Built without bytes, it keeps the initial
 * values set here.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructSpreadsReq extends StructBase {


    public StructString clCode; //ClientCode
    public StructShort stocks;

    public StructSpreadsReq(){
        this(null);
    }

    public StructSpreadsReq(byte[] data){

        try{
            className = this.getClass().getName();

        this.clCode = new StructString("",10,"");
        this.stocks = new StructShort("",1);

        // clCode comes before stocks in the bytes.
        this.fields = new BaseStructure[]{
                this.clCode,
                this.stocks
        };

        this.data = new StructValueSetter(this.fields, data);
    }catch(Exception e){
        GlobalClass.onError("Error in " + className, e);
    }
}

}
