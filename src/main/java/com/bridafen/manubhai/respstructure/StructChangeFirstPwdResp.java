/*
 * Decodes a first-password-change response: a success flag, a 100-byte message and a 10-byte
 * client code.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructString;
import structure.StructValueSetter;

public class StructChangeFirstPwdResp extends StructBase {

    public StructBoolean success;
    public StructString msg;
    public StructString clientCode;
    /**
     * Declared here, so init and the constructors in this class use this array rather than the one
     * inherited from StructBase.
     */
    public BaseStructure fields[];
    private final String className = getClass().getName();

    public StructChangeFirstPwdResp() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructChangeFirstPwdResp(byte [] body) {
        // init runs outside the try, so only the decoding step is guarded.
        init();
        try {
            data = new StructValueSetter(fields, body);
        } catch (Exception ex) {
            GlobalClass.onError("Error in structure: "+className, ex);
        }
    }

    /**
     * Initialize fields
     */
    private void init() {
        success = new StructBoolean("Success",false);
        msg = new StructString("Msg", 100, "");
        clientCode = new StructString("ClientCode",10,"");
        fields = new BaseStructure[] {success, msg, clientCode};
    }
}
