/*
 * Decodes a single boolean flag from a broker-rights response. The no-argument constructor passes
 * null data through the same path.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructValueSetter;

public class StructBrokerRights extends StructBase {

    public StructBoolean mwplhit;

    public StructBrokerRights() {
        this(null);
    }

    public StructBrokerRights(byte[]data) {
        try {
            mwplhit = new StructBoolean("",false);
            // The flag is the only field, so the packet layout is this one boolean.
            fields = new BaseStructure[]{mwplhit};
            this.data = new StructValueSetter(fields, data);
        } catch (Exception ex) {
            GlobalClass.onError("Error in", ex);
        }
    }

}
