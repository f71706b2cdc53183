/*
 * Builds a client login request from a client code, a password, a PAN, an integer date of birth,
 * IP text and an IMEI. There is no byte constructor, so an instance always starts from the
 * defaults set in init.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructClientLoginReq extends StructBase {

    public BaseStructure[] fields;

    //input
    public StructString clientCode;
    public StructString password;
    public StructString pan;
    public StructInt dob;
    public StructString ipAdd;
    public StructString imei;

    public StructClientLoginReq() {
        init();
        data = new StructValueSetter(fields);
    }

    private void init() {
        this.clientCode = new StructString("clientCode", 12, "");
        this.password = new StructString("password", 40, "");
        this.pan = new StructString("pan", 10, "");
        this.dob = new StructInt("dob", 0);
        this.ipAdd = new StructString("iPAdd", 15, "");
        this.imei = new StructString("imei", 50, "");
        // StructValueSetter receives the fields in this order, so a new field must be added here
        // as well as created above.
        this.fields = new BaseStructure[]{this.clientCode, this.password,this.pan,this.dob,this.ipAdd,this.imei};
    }

}
