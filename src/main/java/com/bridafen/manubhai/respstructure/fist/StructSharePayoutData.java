/*
 * Holds one share payout row per scrip: its code, names, quantity, wtg, cp, holding value and
 * xtoken as raw text, plus spQty and value as plain numbers. Some getters give the parsed number
 * and others a display string. The display getters for quantity, wtg and cp return an empty string
 * when the value is zero on a row whose scripname is "closeingBal". toString builds a JSON object
 * from the class's own fields by reflection, and toBytes encodes that JSON.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

//SharePayoutData
public class StructSharePayoutData extends StructBase {

    /**
     * These nine text fields are filled by the constructors and parsed on each read through
     * fistHandler.
     */
    private String clientcode,
            scripcode, scripname,
            qty, wtg, cp,
            holdingvalue, xtoken, scripnameb;
    /**
     * spQty and value are set only through their setters, so they start at 0 and 0.0 and are
     * returned without any parsing.
     */
    private int spQty;
    private double value;

    /**
     * Every text field starts as an empty string, so isLedger finds a non-null scripname on a row
     * built with this constructor.
     */
    public StructSharePayoutData() {
        this("", "", "", "", "", "", "", "", "");
    }

    public StructSharePayoutData(String clientcode,
                                 String scripcode,
                                 String scripname,
                                 String qty,
                                 String wtg,
                                 String cp,
                                 String holdingvalue,
                                 String xtoken,
                                 String scripnameb) {
        this.clientcode = clientcode;
        this.scripcode = scripcode;
        this.scripname = scripname;
        this.qty = qty;
        this.wtg = wtg;
        this.cp = cp;
        this.holdingvalue = holdingvalue;
        this.xtoken = xtoken;
        this.scripnameb = scripnameb;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public int getScripcode() {
        return ObjectHolder.fistHandler.getInt(scripcode);
    }

    public void setScripcode(String scripcode) {
        this.scripcode = scripcode;
    }

    public String getScripname() {
        return scripname;
    }

    public void setScripname(String scripname) {
        this.scripname = scripname;
    }

    /**
     * Returns the parsed number, while getQty returns display text that may be blank.
     */
    public int getQtyValue() {
        return ObjectHolder.fistHandler.getInt(qty);
    }

    /**
     * For example, qty "0" gives "" on a row whose scripname is "closeingBal" and gives "0" on any
     * other row; a nonzero quantity is always shown.
     */
    public String getQty() {
        int i = ObjectHolder.fistHandler.getInt(qty);
        String str = i + "";
        return isLedger() && i == 0 ? "" : str;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public double getWtgValue() {
        return ObjectHolder.fistHandler.getDouble(wtg);
    }

    /**
     * Uses the same blank rule as getQty, applied to the parsed double after two-digit formatting;
     * getCp does the same for cp.
     */
    public String getWtg() {
        double d = ObjectHolder.fistHandler.getDouble(wtg);
        String w = Formatter.getTwoDigitFormatter(d);
        return isLedger() && d == 0 ? "" : w;
    }

    public void setWtg(String wtg) {
        this.wtg = wtg;
    }

    public double getCpValue() {
        return ObjectHolder.fistHandler.getDouble(cp);
    }

    public String getCp() {
        double d = ObjectHolder.fistHandler.getDouble(cp);
        String c = Formatter.getTwoDigitFormatter(d);
        return isLedger() && d == 0 ? "" : c;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getHoldingValue() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(holdingvalue));
    }

    /**
     * Returns the same formatted string as getHoldingValue.
     */
    public String getHolding() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(holdingvalue));
    }

    public void setHoldingvalue(String holdingvalue) {
        this.holdingvalue = holdingvalue;
    }

    public int getXtoken() {
        return ObjectHolder.fistHandler.getInt(xtoken);
    }

    public void setXtoken(String xtoken) {
        this.xtoken = xtoken;
    }

    public String getScripnameb() {
        return scripnameb;
    }

    public void setScripnameb(String scripnameb) {
        this.scripnameb = scripnameb;
    }

    public int getSpQty() {
        return spQty;
    }

    public void setSpQty(int spQty) {
        this.spQty = spQty;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * The match is case-insensitive, and it decides whether getQty, getWtg and getCp blank their
     * zero values.
     */
    public boolean isLedger() {
        return scripname.equalsIgnoreCase("closeingBal");
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Class.forName on the object's own class name resolves to its runtime class.
            // getDeclaredFields then lists only the fields that class declares, so fields
            // inherited from StructBase are left out.
            Class clazz = Class.forName(this.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                // If reading a field throws, the loop stops, the error goes to
                // GlobalClass.onError, and the JSON built so far is returned. org.json's put
                // removes a key whose value is null, so null fields are absent from the output.
                Object value = field.get(this);
                json.put(name, value);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return json.toString();
    }

    public byte[] toBytes() {
        // String.getBytes with no charset argument encodes with the platform default charset.
        return toString().getBytes();
    }
}
