/*
 * Request record for resetting or unlocking a password. It holds a 10-character user id, a
 * 50-character email and a short tag, and provides a reflective toString for logging.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class ResetUnlockPassword extends StructBase
{
    public StructString userId;
    public StructString email;
    public StructShort resetTag;

    public ResetUnlockPassword() {
        this(null);
    }

    public ResetUnlockPassword(final byte[] data) {
        try {
            this.className = this.getClass().getName();
            this.userId = new StructString("", 10, "");
            this.email = new StructString("", 50, "");
            this.resetTag = new StructShort("", 1);
            this.fields = new BaseStructure[] { this.userId, this.email, this.resetTag };
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }

    /**
     * Lists only the fields declared on the runtime class itself, not those inherited from
     * StructBase, and prints each through its own toString. For this class the result reads
     * "ResetUnlockPassword [ userId = ..., email = ..., resetTag = ..., ]", including the trailing
     * separator. If reflection fails, the error is reported and the text built so far is returned.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        try {
            final Field[] declaredFields = Class.forName(this.getClass().getName()).getDeclaredFields();
            sb.append(this.getClass().getSimpleName() + " [ ");
            for (final Field field : declaredFields) {
                sb.append(field.getName() + " = " + field.get(this) + ", ");
            }
            sb.append("]");
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }
        return sb.toString();
    }
}
