/*
 * Request record holding an exchange number and a scrip code as two ints. Both are built in init,
 * so the byte-decoding and default constructors share one field layout.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructValueSetter;

public class StructMobNSEBSESearch extends StructBase
{



    public StructInt exchange;
    public StructInt scripCode;

    /**
     * Decoding failures go to GlobalClass.onError, after which data may be null. The default
     * constructor below has no such guard.
     */
    public StructMobNSEBSESearch(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("error in " + this.className, ex);
        }
    }

    public StructMobNSEBSESearch() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    private void init() {
        this.className = this.getClass().getName();
        this.exchange = new StructInt("Exchange", 0);
        this.scripCode = new StructInt("ScripCode", 0);
        this.fields = new BaseStructure[] { this.exchange, this.scripCode };
    }
}
