package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructValueSetter;

/**
 * One closing leg of a bracket / cover order (take profit or stop loss): where it closes
 * (CloseAt), whether it is given as an absolute price distance or in ticks (AbsTicks), and the
 * distance itself (AbsVal or Ticks).
 */
public class StructOCOCloseDet extends StructBase {

    public StructByte CloseAt;
    public StructByte AbsTicks;
    public StructMoney AbsVal;
    public StructInt Ticks;

    public StructOCOCloseDet() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructOCOCloseDet(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        CloseAt = new StructByte("CloseAt", 0);
        AbsTicks = new StructByte("AbsTicks", 0);
        AbsVal = new StructMoney("AbsVal", 0f);
        Ticks = new StructInt("Ticks", 0);
        fields = new BaseStructure[]{CloseAt, AbsTicks, AbsVal, Ticks};
    }
}
