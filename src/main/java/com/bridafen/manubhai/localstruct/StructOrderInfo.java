/*
 * Wraps a byte record of two ints, the pending buy and sell quantities, and turns them into
 * Android visibility constants for display. The constructor builds both fields and passes them,
 * with the bytes, to StructValueSetter; the no-argument form passes null bytes.
 */
package com.bridafen.manubhai.localstruct;

import android.view.View;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructValueSetter;

public class StructOrderInfo extends StructBase {

    public StructOrderInfo() { this(null); }
    public StructOrderInfo(byte[] data) {
        try {
            buyQty = new StructInt("",0);
            sellQty = new StructInt("",0);

            // Buy comes before sell in the field array given to StructValueSetter along with the
            // bytes.
            fields = new BaseStructure[] { buyQty,sellQty };
            this.data = new StructValueSetter(fields, data);
        }catch (Exception e){
            // Failures are reported through GlobalClass.onError, and the object keeps whatever
            // fields were already assigned.
            GlobalClass.onError("Error in "+getClass().getName(), e);
        }
    }

    public StructInt buyQty; // Pending Buy Qty
    public StructInt sellQty; // Pending Sell Qty

    /**
     * Returns VISIBLE when either quantity is above zero; if both are zero or negative it returns
     * GONE.
     */
    public int getPendQtyVisibility() {
        return (buyQty.getValue() > 0 || sellQty.getValue() > 0) ?
                View.VISIBLE : View.GONE;
    }

    public int getPendBuyQtyVisibility() {
        return buyQty.getValue() > 0 ? View.VISIBLE : View.GONE;
    }

    public int getPendSellQtyVisibility() {
        return sellQty.getValue() > 0 ? View.VISIBLE : View.GONE;
    }
}
