package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructFloat;
import structure.StructInt;
import structure.StructValueSetter;

/**
 * Trade book totals of one exchange segment, summed locally: number of trades and traded value.
 */
public class StructTradeSummary extends StructBase {

    public StructInt segment;
    public StructInt total;
    public StructFloat value;

    public StructTradeSummary() {
        init();
        data = new StructValueSetter(fields);
    }

    private void init() {
        className = getClass().getName();
        segment = new StructInt("Segment", 0);
        total = new StructInt("Total", 0);
        value = new StructFloat("Value", 0.0);
        fields = new BaseStructure[]{segment, total, value};
    }
}
