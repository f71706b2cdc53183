/*
 * Describes one row of an option chain as nine fixed-width text fields: a strike price followed by
 * four call-side values and four put-side values. The constructor creates each field, lists them
 * in the fields array, and passes that array with the raw bytes to a StructValueSetter, stored in
 * the inherited data field. The order of the array sets the order in which the setter receives the
 * fields.
 */
package com.bridafen.manubhai.bridafen.watches;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructCallPutOptionItem extends StructBase
{
    //C-call, P-put

    public StructString strikePrice;

    public StructString cOIPer;
    public StructString cOI;
    public StructString cperChg;
    public StructString cltp;

    public StructString pOIPer;
    public StructString pOI;
    public StructString pperChg;
    public StructString pltp;

    public StructCallPutOptionItem()
    {
        // Delegates with null bytes, so the fields are set up without any input data.
        this(null);
    }

    public StructCallPutOptionItem(byte[] data)
    {
        try
        {
            // Set first so the error message below names the class even if a later step fails.
            className = this.getClass().getName();

            // Each field gets a name, a length of 15 and an empty default; the nine lengths add up
            // to 135.
            strikePrice = new StructString("strikePrice", 15, "");

            cOIPer = new StructString("cOIPer", 15, "");
            cOI = new StructString("cOI", 15, "");
            cperChg = new StructString("cperChg", 15, "");
            cltp = new StructString("cltp", 15, "");

            pOIPer = new StructString("pOIPer", 15, "");
            pOI = new StructString("pOI", 15, "");
            pperChg = new StructString("pperChg", 15, "");
            pltp = new StructString("pltp", 15, "");

            // This order is the order passed to StructValueSetter; adding, removing or reordering
            // entries changes what the setter receives for the same bytes.
            fields = new BaseStructure[] { strikePrice, cOIPer, cOI, cperChg, cltp, pOIPer, pOI, pperChg, pltp};

            this.data = new StructValueSetter(fields, data);
        }
        catch (Exception e)
        {
            // Errors are reported rather than thrown, so a failed construction still returns an
            // object whose later fields may be null.
            GlobalClass.onError("Error in " + className, e);
        }
    }
}
