/*
 * Holds one market-wide record whose six values a StructValueSetter reads from the given bytes in
 * fields-array order; StructMktWide slices its packet into blocks of this record's size.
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

public class MktWide extends StructBase {


    public StructString scripName;
    public StructMoney tradeQty;//trade Qty
    public StructInt mwpl;
    public StructMoney mwplPerChg;
    public StructShort color;
    public StructInt scripcode;

    /**
     * Built from null, this is the template that StructMktWide measures and fills for output.
     */
    public MktWide(){
        this(null);
    }

    public MktWide(byte[] data){

        try{
            className = this.getClass().getName();

            this.scripName = new StructString("",40,"");
            this.tradeQty = new StructMoney("",0.0F);
            this.mwpl = new StructInt("",0);
            this.mwplPerChg = new StructMoney("",0.0F);
            this.color=new StructShort("",0);
            this.scripcode=new StructInt("",0);


        // This order, not the declaration order, sets where each value sits; changing it changes
        // the block size StructMktWide uses for every record.
        this.fields = new BaseStructure[]{
                this.scripName,
                this.tradeQty,
                this.mwpl,
                this.mwplPerChg,
                this.color,
                this.scripcode
        };

        this.data = new StructValueSetter(this.fields, data);
    }catch(Exception e){
        GlobalClass.onError("Error in " + className, e);
    }
}

}
