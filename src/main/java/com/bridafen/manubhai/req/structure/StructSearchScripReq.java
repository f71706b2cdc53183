/*
 * Request record for a scrip search. It holds up to 20 characters of search text, an int exchange,
 * and short instrument, expiry and expiry-type codes.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructSearchScripReq extends StructBase
{
    public StructString searchText;
    public StructInt exchange;
    public StructShort instrument;
    public StructShort expiry;
    public StructShort expType;

    /**
     * Unlike the byte constructor, this calls init and the setter outside any try, so failures
     * here propagate to the caller.
     */
    public StructSearchScripReq() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    /**
     * Errors from init or the setter go to GlobalClass.onError, so a bad byte array yields an
     * object whose data may be null rather than an exception.
     */
    public StructSearchScripReq(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in : " + this.className, ex);
        }
    }

    private void init() {
        this.className = this.getClass().getName();
        this.searchText = new StructString("SearchText", 20, "");
        this.exchange = new StructInt("Exchange", 0);
        this.instrument = new StructShort("Instrument", 0);
        this.expiry = new StructShort("Expiry", 0);
        this.expType = new StructShort("ExpiryType", 0);
        this.fields = new BaseStructure[] { this.searchText, this.exchange, this.instrument, this.expiry, this.expType };
    }
}
