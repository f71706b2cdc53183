package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.Serializable;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

/**
 * One scrip of StructScripNames: its code and name. ApplicationPreference keeps these lists with
 * Gson, so only the two values are stored: the field list and its setter are transient (and null
 * after a restore), and the class does not extend StructBase, whose abstract-typed field list Gson
 * could not read back.
 */
public class StructScripName implements Serializable {

    public StructInt scripCode;
    public StructString scripName;

    public transient BaseStructure[] fields;
    public transient StructValueSetter data;

    public StructScripName() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructScripName(byte[] bytes) {
        try {
            init();
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void init() {
        scripCode = new StructInt("ScripCode", 0);
        scripName = new StructString("ScripName", 40, "");
        fields = new BaseStructure[]{scripCode, scripName};
    }
}
