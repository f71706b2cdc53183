/*
 * Holds one fixed-width report record as fifteen text fields, each a StructString with a name,
 * width and default. The order of the fields array built in init is the order in which
 * StructValueSetter reads a record's bytes. GlobalReportResponse builds an empty instance to
 * measure the record size and a byte-array instance for each record.
 */
package com.bridafen.manubhai.sudip.reports;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

public class GlobalReportResponseModel extends StructBase {

    /**
     * Hides StructBase's inherited fields member; init fills this private array, which both
     * constructors pass to StructValueSetter.
     */
    private BaseStructure fields[];

    public StructString _code;
    public StructString _name;
    public StructString _scpcode;
    public StructString _scpname;
    public StructString _bqty;
    public StructString _brate;
    public StructString _sqty;
    public StructString _srate;
    public StructString _balqty;
    public StructString _balrate;
    public StructString _closerate;
    public StructString _netpl;
    public StructString _scpopt;
    public StructString _strikerate;
    public StructString _duedate;

    public GlobalReportResponseModel() {
        init();
        data = new StructValueSetter(fields);
    }

    public GlobalReportResponseModel(byte[] recordData) {
        try {
            // Parse errors are printed and swallowed, and this constructor then leaves data
            // unassigned.
            init();
            data = new StructValueSetter(fields, recordData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init(){
        // Widths set the record layout: 10 for most fields, 30 for name and 100 for scpname, 260
        // in total.
        _code = new StructString("code",10,"0");
        _name = new StructString("name",30,"");
        _scpcode = new StructString("scpcode",10,"0");
        _scpname = new StructString("scpname",100,"");
        _bqty = new StructString("bqty",10,"0");
        _brate = new StructString("brate",10,"0");
        _sqty = new StructString("sqty",10,"0");
        _srate = new StructString("srate",10,"0");
        _balqty = new StructString("balqty",10,"0");
        _balrate = new StructString("balrate",10,"0");
        _closerate = new StructString("closerate",10,"0");
        _netpl = new StructString("netpl",10,"0");
        _scpopt = new StructString("scpopt",10,"");
        _strikerate = new StructString("strikerate",10,"");
        _duedate = new StructString("duedate",10,"");

        fields = new BaseStructure[]{_code, _name, _scpcode, _scpname, _bqty, _brate, _sqty, _srate, _balqty, _balrate,
                _closerate,_netpl,_scpopt,_strikerate,_duedate};

    }

    public boolean isShowExpiry(){
        // False only for the exact text 01-01-1970; any other value counts as having an expiry.
        return !_duedate.getValue().equals("01-01-1970");
    }

    @Override
    public String toString() {
        return "{" +
                "_code=" + _code +
                ", _name=" + _name +
                ", _scpcode=" + _scpcode +
                ", _scpname=" + _scpname +
                ", _bqty=" + _bqty +
                ", _brate=" + _brate +
                ", _sqty=" + _sqty +
                ", _srate=" + _srate +
                ", _balqty=" + _balqty +
                ", _balrate=" + _balrate +
                ", _closerate=" + _closerate +
                ", _netpl=" + _netpl +
                ", _scpopt=" + _scpopt +
                ", _strikerate=" + _strikerate +
                ", _duedate=" + _duedate +
                '}';
    }
}
