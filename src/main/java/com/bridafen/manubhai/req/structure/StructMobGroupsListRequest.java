package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Asks for the client's groups of one segment (code 13). The reply, StructGroupsListResponse,
 * echoes the segment.
 */
public class StructMobGroupsListRequest extends StructBase {

    public StructShort segment;
    public StructString clientCode;

    public StructMobGroupsListRequest() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructMobGroupsListRequest(byte[] bytes) {
        try {
            init();
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        segment = new StructShort("Segment", 0);
        clientCode = new StructString("clientCode", 12, "");
        fields = new BaseStructure[]{segment, clientCode};
    }
}
