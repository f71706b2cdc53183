/*
 * Request record naming a client code, a start and a stop group code, and a start and a stop
 * segment, with a reflective toString for logs.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructLong;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructStopScrip extends StructBase
{
    public StructString clCode;
    public StructLong startGrpCode;
    public StructLong stopGrpCode;
    public StructShort startSegment;
    public StructShort stopSegment;

    public StructStopScrip() {
        this(null);
    }

    public StructStopScrip(final byte[] data) {
        try {
            this.className = this.getClass().getName();
            this.clCode = new StructString("", 10, "");
            this.startGrpCode = new StructLong("", 0L);
            this.stopGrpCode = new StructLong("", 0L);
            // Both segments default to -1, while both group codes default to 0.
            this.startSegment = new StructShort("", -1);
            this.stopSegment = new StructShort("", -1);
            this.fields = new BaseStructure[] { this.clCode, this.startGrpCode, this.stopGrpCode, this.startSegment, this.stopSegment };
            // All five members go to the setter in the order listed. A decoding failure is
            // reported and leaves data null.
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }

    /**
     * Walks the fields declared on the runtime class, so inherited StructBase members are left
     * out. The output reads "StructStopScrip [ clCode = ..., startGrpCode = ..., ..., ]", with
     * each value from its own toString and a trailing separator. On a reflection error it reports
     * through GlobalClass.onError and returns what was built so far.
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
