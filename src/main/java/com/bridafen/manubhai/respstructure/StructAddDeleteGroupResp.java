/*
 * Decodes an add- or delete-group response holding a success byte, a group code and a 50-byte
 * message.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructAddDeleteGroupResp extends StructBase {

    public StructByte success;
    public StructLong grpCode;
    public StructString msg;

    public StructAddDeleteGroupResp() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructAddDeleteGroupResp(byte[] body) {

        try {
            init();
            // A failure while building or decoding is reported through GlobalClass rather than
            // thrown.
            data = new StructValueSetter(fields, body);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    private void init() {
        className = this.getClass().getName();
        success = new StructByte("Success", (byte) 0);
        grpCode = new StructLong("GrpCode", 0);
        msg = new StructString("Msg", 50, "");
        // The wire order is success, grpCode, msg, and both constructors share this list.
        fields = new BaseStructure[]{success, grpCode, msg};
    }


}
