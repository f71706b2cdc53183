/*
 * Describes a request record with two fixed-width text fields: a scrip name of 25 characters and a
 * token of 15. Both fields are handed, with any supplied bytes, to a StructValueSetter that holds
 * the record's data.
 */
package com.bridafen.manubhai.bridafen.watches.strct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class StructOpenPriceH3L3Req extends StructBase
{
    public StructString scripName;
    public StructString token;

    public StructOpenPriceH3L3Req()
    {
        // Delegates with no source bytes. Each field then keeps its empty-string default.
        this(null);
    }

    public StructOpenPriceH3L3Req(byte[] fgDetail)
    {
        try
        {
            className = getClass().getName();
            scripName = new StructString("scripName", 25, "");
            token = new StructString("token", 15, "");

            // The order of this array is the field order the value setter receives: scripName
            // first, then token.
            fields = new BaseStructure[]{scripName, token};

            data = new StructValueSetter(fields, fgDetail);

        }catch (Exception e)
        {
            // Construction errors are reported through GlobalClass.onError instead of being
            // thrown, so a caller can get a partly built object.
            GlobalClass.onError("Error in "+className,e);
        }
    }
}
