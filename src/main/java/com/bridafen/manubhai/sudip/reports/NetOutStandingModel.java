/*
 * Describes a fixed-width record of nine string fields and hands them to StructValueSetter, either
 * empty for building or with received bytes for reading. Both constructors run init first, because
 * the fields array it builds is what StructValueSetter is given.
 */
package com.bridafen.manubhai.sudip.reports;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class NetOutStandingModel extends StructBase {

    public StructString _code,_name,_scpname,_scpopt,_strikerate,_duedate,_brate,_srate,_balqty;
    private BaseStructure[] fields;

    public NetOutStandingModel() {
        init();
        data = new StructValueSetter(fields);
    }

    public NetOutStandingModel(byte[] db)
    {
        try
        {
            init();
            data = new StructValueSetter(fields, db);
        }
        catch (Exception e)
        {
            // A read failure is only printed, so the object is still returned, with data left
            // unset when StructValueSetter threw.
            e.printStackTrace();
        }
    }

    private void init()
    {
        _code = new StructString("code", 10, "");
        _name = new StructString("name", 30, "");
        _scpname = new StructString("scpname", 100, "");
        _scpopt = new StructString("scpopt", 10, "");
        _strikerate = new StructString("strikerate", 10, "");
        _duedate = new StructString("duedate", 10, "");
        _brate = new StructString("brate", 10, "");
        _srate = new StructString("srate", 10, "");
        _balqty = new StructString("balqty", 10, "");


        // Widths add up to 200 (10 + 30 + 100 + six fields of 10); this array order is the order
        // handed to StructValueSetter.
        fields = new BaseStructure[]
                {
                        _code,
                        _name,
                        _scpname,
                        _scpopt,
                        _strikerate,
                        _duedate,
                        _brate,
                        _srate,
                        _balqty
                };
    }
}
