/*
 * Holds one circuit-breaker record. The constructor creates the field holders, fixes their order
 * in the fields array, and hands that array with the bytes to a StructValueSetter.
 * StructCktBreakers uses this record both to read each block and to measure the block size.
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


// upper circuit , lower circuit structure inside struct response

public class CktBreakers extends StructBase {

    public StructString ScripNameB;
    /**
     * ScripNameB, ScripCode and xToken are declared first but sit at the end of the fields array;
     * the array, not the declarations, sets each value's position.
     */
    public StructInt ScripCode , xToken;

    public StructString scripName;
    public StructInt scripCode;
    public StructInt exchVol;
    public StructMoney ltp;
    public StructMoney ltpPerChg;
    public StructShort color;

    public CktBreakers(){
        this(null);
    }

    public CktBreakers(byte[] data){

        try{
            className = this.getClass().getName();

            scripName= new StructString("",40,"");
            scripCode = new StructInt("",0);
            exchVol= new StructInt("",0);
            ltp = new StructMoney("",0.0F);
            ltpPerChg = new StructMoney("",0.0F);
            color = new StructShort("",0);
            xToken = new StructInt("",0);
            ScripNameB= new StructString("",40,"");
            ScripCode = new StructInt("",0);

            // Moving or adding an entry shifts every later value and changes the block size
            // StructCktBreakers steps by.
            this.fields = new BaseStructure[]{
                    scripName,
                    scripCode,
                    exchVol,
                    ltp,
                    ltpPerChg,
                    color,
                    xToken,
                    ScripNameB,
                    ScripCode
            };

            this.data = new StructValueSetter(this.fields, data);
        }catch(Exception e){
            GlobalClass.onError("Error in " + className, e);
        }
    }

}
