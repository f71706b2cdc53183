/*
 * Holds one fixed-size record of seven fields: a name string of width 40, three ints and three
 * money values. The order of the fields array sets the byte layout. StructVolumeShockers builds
 * these records from slices of a packet, and also builds blank ones to measure the record size
 * through data.sizeOf().
 */
package com.bridafen.manubhai.respstructure.analytics.cash;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class VolumeShocker extends StructBase {

    public StructString scripName;
    public StructInt scripCode;
    public StructInt prevVol;
    public StructMoney volPerChg;
    public StructInt currVol;
    public StructMoney ltp;
    public StructMoney ltpPerChg;

    public VolumeShocker() {
        // Passes null so every field keeps its default. The parent classes use this form to make
        // blank records and to measure the record size.
        this(null);
    }

    public VolumeShocker(byte[] data) {
        try {
            this.className = getClass().getName();
            this.scripName = new StructString("", 40, "");
            this.scripCode = new StructInt("", 0);
            this.prevVol = new StructInt("", 0);
            this.volPerChg = new StructMoney("", 0.0F);
            this.currVol = new StructInt("", 0);
            this.ltp = new StructMoney("", 0.0F);
            this.ltpPerChg = new StructMoney("", 0.0F);
            this.fields = new BaseStructure[]{scripName, scripCode, prevVol, volPerChg, currVol, ltp, ltpPerChg};
            // When bytes are given, StructValueSetter fills the seven fields from them in the
            // order of the fields array.
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }
}
