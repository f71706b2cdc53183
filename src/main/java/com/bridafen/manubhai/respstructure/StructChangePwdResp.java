/*
 * Decodes a change-password reply into a success flag, a message, a password, a client code and a
 * message code. Both constructors run init before building the StructValueSetter that needs the
 * fields array.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructChangePwdResp extends StructBase {

    public BaseStructure[] fields;
    private final String className = this.getClass().getName();

    //output
    public StructBoolean success;
    public StructString msg;
    public StructString pwd;
    public StructString clientCode;
    public StructShort msgCode;

    public StructChangePwdResp() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructChangePwdResp(byte[] data) {
        init();
        try {
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            GlobalClass.onError("Error in structure: " + className, e);
        }
    }

    private void init() {
        this.success = new StructBoolean("Success", false);
        this.msg = new StructString("Msg", 255, "");
        this.pwd = new StructString("Pwd", 12, "");
        this.clientCode = new StructString("ClientCode", 10, "");
        this.msgCode = new StructShort("msgCode", 0);
        // The message code comes first here, unlike in the declarations, and this array, not the
        // declaration order, is what StructValueSetter is given.
        this.fields = new BaseStructure[]{this.msgCode, this.success, this.msg, this.clientCode, this.pwd};
    }

}
