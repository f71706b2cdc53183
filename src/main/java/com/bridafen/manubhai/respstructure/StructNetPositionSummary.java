package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructDouble;
import structure.StructInt;
import structure.StructValueSetter;

/**
 * Net position totals of one exchange segment, summed locally from the net positions: open and
 * closed position counts, open P/L and MTM.
 */
public class StructNetPositionSummary extends StructBase {

    public StructInt segment;
    public StructInt open;
    public StructInt closed;
    public StructDouble openPl;
    public StructDouble mtm;

    public StructNetPositionSummary() {
        init();
        data = new StructValueSetter(fields);
    }

    private void init() {
        className = getClass().getName();
        segment = new StructInt("Segment", 0);
        open = new StructInt("Open", 0);
        closed = new StructInt("Closed", 0);
        openPl = new StructDouble("OpenPl", 0.0);
        mtm = new StructDouble("Mtm", 0.0);
        fields = new BaseStructure[]{segment, open, closed, openPl, mtm};
    }
}
