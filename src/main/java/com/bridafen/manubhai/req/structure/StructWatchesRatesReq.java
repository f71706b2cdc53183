/*
 * Request record for watch rates, holding a short segment and a short watch type, both defaulting
 * to 0.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructValueSetter;

public class StructWatchesRatesReq extends StructBase
{
    public StructShort segment;
    public StructShort watcheType;

    public StructWatchesRatesReq() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Decoding errors are reported through GlobalClass.onError and may leave data null. The
     * default constructor above does not catch, so errors there propagate.
     */
    public StructWatchesRatesReq(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className, ex);
        }
    }

    private void init() {
        this.className = this.getClass().getName();
        this.segment = new StructShort("Segment", 0);
        this.watcheType = new StructShort("WatcheType", 0);
        this.fields = new BaseStructure[] { this.segment, this.watcheType };
    }
}
