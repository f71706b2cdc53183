/*
 * Defines a reply message holding a success flag (default 'N') and a remarks string of length
 * 1000, either built empty for sending or filled from received bytes. Both constructors run init
 * to create the two fields and the fields array before wrapping it in a StructValueSetter as data.
 */
package com.bridafen.manubhai.sudip.MFdevelopment.structures;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructString;
import structure.StructValueSetter;

public class switchOrderEntryParamResponse extends StructBase {

    public StructChar success;
    public StructString remarks;

   // this used for receving data
    public switchOrderEntryParamResponse(byte[] data) {
        try {
            init();

            // If init or parsing throws, the exception is printed and data is left unassigned by
            // this constructor.
            this.data = new StructValueSetter(fields, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // use for sending data
    public switchOrderEntryParamResponse() {
        init();
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        try {
            className = getClass().getName();
            success = new StructChar("success", 'N');
            remarks = new StructString("remarks",1000, "");


            fields = new BaseStructure[]{success,remarks};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
