/*
 * Request record pairing a scrip code with a 10-character client code. Its field objects are
 * created at declaration, and the constructor builds the setter from the class's own private field
 * array.
 */
package com.bridafen.manubhai.req.structure;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructAddscripRequest extends StructBase {


    public StructInt scripCode = new StructInt("scripCode", 0);
    public StructString clientCode = new StructString("clientCode", 10, "");


    private BaseStructure fields[] = {scripCode,clientCode};

    public StructAddscripRequest(){
        data = new StructValueSetter(fields);
    }
}
