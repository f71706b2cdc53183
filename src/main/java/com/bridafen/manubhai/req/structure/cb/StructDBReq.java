/*
 * Defines a request record of clientCode, segment and timePeriod for StructValueSetter, plus a
 * reflective toString that lists the class's own fields.
 */
package com.bridafen.manubhai.req.structure.cb;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructString;
import structure.StructValueSetter;

public class StructDBReq extends StructBase{
    
    public StructDBReq() {
        this(null);
    }
    
    public StructDBReq(byte[] dataReq) {
        try {
            className = this.getClass().getName();
            
            clientCode =new StructString("",10,"");
            segment =new StructByte("",0);
            timePeriod =new StructByte("",0);
            
            fields = new BaseStructure[]{clientCode,segment,timePeriod};
            data = new StructValueSetter(fields, dataReq);
        } catch (Exception e) {
            GlobalClass.onError("Error in "+className, e);
        }
    }
    
    public StructString clientCode;
    public StructByte segment;
    public StructByte timePeriod;
 
     
      @Override
      public String toString() {
        StringBuilder strBldr = new StringBuilder();
        try {
            Class cls = Class.forName(this.getClass().getName());
            // getDeclaredFields lists only fields declared in this runtime class, not inherited
            // ones such as className or data.
            Field[] arr = cls.getDeclaredFields();
            strBldr.append(this.getClass().getSimpleName() + " [ ");
            for (Field fld : arr) {
                     // Values print through string concatenation, giving for example StructDBReq [
                     // clientCode = x, segment = y, timePeriod = z, ] with a trailing comma.
                     strBldr.append(fld.getName() + " = " + fld.get(this) + ", ");
            }  
            strBldr.append("]");
        } catch (Exception e) {
            // On failure, the partial text built so far is still returned.
            GlobalClass.onError("Error in toString:", e);
        }
        return strBldr.toString();
    } 
    
    
}
