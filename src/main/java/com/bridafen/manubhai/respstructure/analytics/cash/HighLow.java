/*
 * Holds one high/low record of seven values. The constructor creates the holders, orders them in
 * the fields array and binds that array to the given bytes through a StructValueSetter.
 * StructHighLow sizes and slices its packet with this record.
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


// high and low structure inside struct response

public class HighLow extends StructBase {

    public StructString scripName;
    public StructInt scripCode;
    public StructMoney prevClos;
    public StructMoney highRate;
    public StructMoney lastRate;
    public StructMoney lowRate;
    public StructShort color;

    /**
     * A blank record built from null is what StructHighLow measures for its block size and fills
     * when building output.
     */
    public HighLow(){
        this(null);
    }

    public HighLow(byte[] data){

        try{
            className = this.getClass().getName();

            this.scripName = new StructString("",40,"");
            this.scripCode = new StructInt("",0);
            this.prevClos = new StructMoney("",0.0F);
            this.highRate = new StructMoney("",0.0F);
            this.lastRate = new StructMoney("",0.0F);
            this.lowRate=new StructMoney("",0.0F);
            this.color=new StructShort("",2);

            this.fields = new BaseStructure[]{
                    this.scripName,
                    this.scripCode,
                    this.prevClos,
                    this.highRate,
                    this.lastRate,
                    this.lowRate,
                    this.color
            };

            this.data = new StructValueSetter(this.fields, data);
        }catch(Exception e){
            // Errors are only reported, so after a failure the caller still gets a partly built
            // record.
            GlobalClass.onError("Error in " + className, e);
        }
    }

}
