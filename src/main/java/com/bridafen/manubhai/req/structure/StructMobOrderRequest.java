/*
 * Request record for placing an order. It holds a client code, a buy or sell flag, scrip, segment,
 * quantity, limit price, disclosed quantity, trigger price, time-in-force and a validity date.
 * init builds the field objects and lists them in fields, which both constructors hand to
 * StructValueSetter, either empty or with incoming bytes.
 */
package com.bridafen.manubhai.req.structure;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructMobOrderRequest extends StructBase
{


    public StructString clientCode;
    public StructShort buyOrSell;
    public StructInt scripCode;
    public StructInt segment;
    public StructInt qty;
    public StructInt limitPrice;
    public StructInt discQty;
    public StructInt triggerPrice;
    public StructShort timeInForec;
    /**
     * The validity date is carried as 10 characters of text rather than as a numeric date.
     */
    public StructString validityDate;

    public StructMobOrderRequest() {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    public StructMobOrderRequest(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in " + this.className + " structure", ex);
        }
    }

    /**
     * Unlike most sibling records, init does not set className, so it keeps the runtime class name
     * assigned in the StructBase constructor.
     */
    private void init() {
        this.clientCode = new StructString("ClientCode", 12, "");
        this.buyOrSell = new StructShort("BuyOrSell", 0);
        this.scripCode = new StructInt("ScripCode", 0);
        this.segment = new StructInt("ScripCode", 0);
        this.qty = new StructInt("ScripCode", 0);
        this.limitPrice = new StructInt("ScripCode", 0);
        this.discQty = new StructInt("ScripCode", 0);
        this.triggerPrice = new StructInt("ScripCode", 0);
        this.timeInForec = new StructShort("TImeInForce", 0);
        this.validityDate = new StructString("ValidityDate", 10, "");
        // This array fixes the order the setter sees, from the client code first to the validity
        // date last. Reordering it changes that order.
        this.fields = new BaseStructure[] { this.clientCode, this.buyOrSell, this.scripCode, this.segment, this.qty, this.limitPrice, this.discQty, this.triggerPrice, this.timeInForec, this.validityDate };
    }
}
