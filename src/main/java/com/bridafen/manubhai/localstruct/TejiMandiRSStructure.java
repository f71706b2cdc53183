/*
 * Byte-backed record of a scrip code (an int) and a scrip name (a 40-length string field), built
 * the same way as the other StructBase records.
 */
package com.bridafen.manubhai.localstruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class TejiMandiRSStructure extends StructBase {

    public StructString scripName;
    public StructInt ScripCode;

    public TejiMandiRSStructure() {
        this(null);
    }

    public TejiMandiRSStructure(final byte[] data) {
        try {
            // className is set first so the catch block can name the class in its error report.
            className = getClass().getName();
            scripName = new StructString("", 40,"");
            ScripCode= new StructInt("",0);

            // The code comes before the name in the field array passed to StructValueSetter with
            // the bytes.
            fields = new BaseStructure[]{ScripCode, scripName};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            GlobalClass.onError("Error in "+className, e);
        }
    }


}
