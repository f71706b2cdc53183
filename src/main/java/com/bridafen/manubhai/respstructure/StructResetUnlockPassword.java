/*
 * Describes a reset or unlock reply: a success flag, a message of up to 100 characters and a new
 * password of up to 20. It is optionally filled from a byte array, and toString lists this class's
 * declared fields by reflection.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructString;
import structure.StructValueSetter;

public class StructResetUnlockPassword extends StructBase {

    public StructBoolean success;
    public StructString msg;
    public StructString newPassword;

    public StructResetUnlockPassword() {
        // Passing null sends the no-argument form through the same setup and StructValueSetter
        // call as a parsed reply.
        this(null);
    }
    public StructResetUnlockPassword(byte[] arrByte) {
        try {
            className = getClass().getName();
            success = new StructBoolean("success",false);
            msg = new StructString("msg", 100,"");
            newPassword = new StructString("newPassword", 20,"");
            fields = new BaseStructure[]{success, msg, newPassword};
            data = new StructValueSetter(fields,arrByte);
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            Class c = Class.forName(this.getClass().getName());
            // getDeclaredFields returns only the three fields declared here, in no guaranteed
            // order, so inherited members such as data are not printed. If reflection throws, the
            // text built so far is returned.
            Field[] result = c.getDeclaredFields();

            sb.append(this.getClass().getSimpleName() + " [ ");
            for (Field f : result) {
                sb.append(f.getName() + " = " + f.get(this) + ", ");
            }
            sb.append("]");
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return sb.toString();
    }
}
