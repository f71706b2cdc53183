/*
 * Builds the scrip master download request, which has one field: a ClientCode string of fixed
 * width 10. The field is listed in fields and wrapped in a StructValueSetter, which the caller
 * uses to serialize the request. toString lists, by reflection, the fields declared in this class.
 */
package com.bridafen.manubhai.sudip.masterdownload;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.req.structure.StructBase;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class ScripMasterRequest extends StructBase {


    public StructString clientCode;

    public ScripMasterRequest(){

        try {

            // 10 is the field's width; the caller sets the value before serializing.
            clientCode = new StructString("ClientCode",10,"");

            fields = new BaseStructure[]{clientCode};

            data = new StructValueSetter(fields);

        } catch (Exception e) {
            AppException.Print(e);
        }

    }

    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String name = this.getClass().getName();
            Class<?> subClass = Class.forName( name );

            // getDeclaredFields returns only the fields declared in this class, so inherited
            // members such as data are not printed.
            Field[] fs = subClass.getDeclaredFields();

            stringBuilder.append(this.getClass().getSimpleName() + " [ ");
            for(Field f : fs ){
                stringBuilder.append(f.getName() + " = " + f.get(this) + ", ");
            }
            stringBuilder.append("]");
        } catch (Exception e) {

            AppException.Print(e);
        }

        return stringBuilder.toString();
    }

}
