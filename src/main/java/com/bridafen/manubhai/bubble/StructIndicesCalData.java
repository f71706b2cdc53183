/*
 * Fixed-layout record with the fields name, val, prevVal, absChg, perChg and exch. The constructor
 * builds each field with a default, lists them in the fields array and passes that array with the
 * byte array b to StructValueSetter. The no-argument constructor passes null for b. Any exception
 * is reported through GlobalClass.onError, tagged with the class name.
 */
package com.bridafen.manubhai.bubble;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructDouble;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructIndicesCalData extends StructBase {

    public StructString name;
    public StructDouble val;
    public StructDouble prevVal;
    public StructDouble absChg;
    public StructDouble perChg;
    public StructInt exch;


    public StructIndicesCalData() {
        this(null);
    }

    public StructIndicesCalData(byte[] b) {
        try {
            className = this.getClass().getName();
            name = new StructString("name", 50, "");
            val = new StructDouble("val", 0.0);
            prevVal = new StructDouble("prevVal", 0.0);
            absChg = new StructDouble("absChg", 0.0);
            perChg = new StructDouble("perChg", 0.0);
            exch = new StructInt("", 0);

            // The order of this array sets the order in which StructValueSetter handles the
            // fields.
            fields = new BaseStructure[]{name, val, prevVal, absChg, perChg, exch};
            data = new StructValueSetter(fields, b);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }
}
