package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructValueSetter;

/**
 * Order book totals of one exchange segment, counted locally: pending, traded and all orders.
 */
public class StructOrderSummary extends StructBase {

    public StructInt segment;
    public StructInt pending;
    public StructInt traded;
    public StructInt total;

    public StructOrderSummary() {
        init();
        data = new StructValueSetter(fields);
    }

    private void init() {
        className = getClass().getName();
        segment = new StructInt("Segment", 0);
        pending = new StructInt("Pending", 0);
        traded = new StructInt("Traded", 0);
        total = new StructInt("Total", 0);
        fields = new BaseStructure[]{segment, pending, traded, total};
    }
}
