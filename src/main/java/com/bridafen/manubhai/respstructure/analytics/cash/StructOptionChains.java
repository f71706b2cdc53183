/*
 * Holds a single option-chain row rather than a counted list: eight values bound in fields-array
 * order to the given bytes by a StructValueSetter. The no-arg form builds a blank row.
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;



//Name = option chain  response structure

public class StructOptionChains extends StructBase {

    public StructInt scripCode;
    public StructInt strikePrice;
    public StructByte moneyType;
    public StructString cpType;
    public StructMoney lastRate;
    public StructMoney prevClose;
    public StructMoney high;
    public StructMoney low;

    public StructOptionChains(){
        this(null);
    }

    public StructOptionChains(byte[] data){

        try{
            className = this.getClass().getName();

            this.scripCode = new StructInt("",0);
            this.strikePrice = new StructInt("",0);
            this.moneyType = new StructByte("",0);
            this.cpType=new StructString("",2,"");
            this.lastRate=new StructMoney("",0.0F);
            this.prevClose=new StructMoney("",0.0F);
            this.high=new StructMoney("",0.0F);
            this.low=new StructMoney("",0.0F);


            // The byte order follows this array: two ints, one byte, a string, then four money
            // values; reordering changes every later offset.
            this.fields = new BaseStructure[]{
                    this.scripCode,
                    this.strikePrice,
                    this.moneyType,
                    this.cpType,
                    this.lastRate,
                    this.prevClose,
                    this.high,
                    this.low
            };

            this.data = new StructValueSetter(this.fields, data);
        }catch(Exception e){
            // Errors are reported, not thrown, so the constructor alone cannot tell a failed parse
            // from a good one.
            GlobalClass.onError("Error in " + className, e);
        }
    }

}
