/*
 * Decodes a colour entry made of a 50-byte name followed by a 9-byte code. The no-argument form
 * passes null data through the same setup.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class ColorResp extends StructBase {



    public StructString colorName;
    public StructString colorCode;

    public ColorResp(){
        this(null);
    }

    public ColorResp(byte[] data){
        className = this.getClass().getName();
        try {
            colorName = new StructString("",50,"");
            colorCode = new StructString("",9,"");
            // The list order is the wire order, name first.
            fields = new BaseStructure[]{colorName,colorCode};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

}
