/*
 * Describes the four request parameters for fetching MF schemes as StructString entries. They are
 * collected in the inherited fields array and passed, with any incoming bytes, to
 * StructValueSetter, whose result becomes the inherited data member. The no-argument constructor
 * reuses the byte-array one with null, and toString prints each declared field through reflection.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/*
 * Defines the structure of the parameters being sent to the server to get MF schemes.
 * */

public class StructMFSchemesReq extends StructBase {

    public StructString clientCode;
    public StructString amcCode;
    public StructString schemeType;
    public StructString frequencyType;


    public StructMFSchemesReq() {
        this(null);
    }

    public StructMFSchemesReq(byte[] orgData) {
        try {
            clientCode = new StructString("ClientCode", 15, "");
            amcCode = new StructString("amcCode", 100, "");
            schemeType = new StructString("schemetype", 20, "");
            frequencyType = new StructString("frequencyType", 25, "");

            // Only this array is passed on to StructValueSetter, so a new parameter must be listed
            // here, at the position it should take, as well as being created above.
            fields = new BaseStructure[]{clientCode, amcCode, schemeType, frequencyType};

            data = new StructValueSetter(fields, orgData);

        } catch (Exception e) {
            // The error is logged, not thrown, so the caller still gets the object with whatever
            // was assigned before the failure.
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        try {
            tmp.append(this.getClass().getSimpleName() + " [ ");
            // getDeclaredFields covers only this runtime class, so the inherited fields and data
            // are left out; each public field is printed as name = value, and the text ends with
            // ", ]".
            Class c = Class.forName(this.getClass().getName());
            Field[] flds = c.getDeclaredFields();

            for (Field f : flds) {
                String fnm = f.getName();
                Object fv = f.get(this);
                tmp.append(fnm + " = " + fv + ", ");
            }
            tmp.append("]");
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return tmp.toString();
    }


}
