/*
 * Holds one holding row as raw strings and turns them into display values. The numeric getters
 * parse the stored text through ObjectHolder.fistHandler, and the display getters format the
 * result with Formatter. A row whose holdingtype equals "Total" (ignoring case) is treated as a
 * summary row. On such a row, getScripname shows the holding type, and zero qty, wtg and cp values
 * come back as empty strings. toString writes the declared fields to JSON by reflection, and
 * toBytes encodes that JSON.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructFNOHoldingDetails extends StructBase {

    
    private String clientcode;
    
    private String scripcode;
    
    private String scripname;
    
    private String qty;
    
    private String wtg;
    
    private String cp;
    
    private String holdingvalue;
    
    private String xtoken;
    
    private String scripnameb;
    
    private String holdingtype;
    
    private String bseCode;
    
    private String nseCode;
    
    private String soldInNSE;
    
    private String soldInBSE;
    private String dp;
    private String ben;
    private String sit;

    
    public StructFNOHoldingDetails(){
        // Every field starts as an empty string, not null. isTotal and the getters that call it
        // depend on holdingtype being non-null.
        this("","","","","","","","","","","","","","","","","");
    }
    
    public StructFNOHoldingDetails( String clientcode,String scripcode,String scripname,String qty,String wtg,String cp,String holdingvalue,String xtoken,String scripnameb,String holdingtype,String bseCode,String nseCode,String soldInNSE,String soldInBSE,String dp,String ben,String sit) {
        this.clientcode = clientcode;
        this.scripcode = scripcode;
        this.scripname = scripname;
        this.qty = qty;
        this.wtg = wtg;
        this.cp = cp;
        this.holdingvalue = holdingvalue;
        this.xtoken = xtoken;
        this.scripnameb = scripnameb;
        this.holdingtype = holdingtype;
        this.bseCode = bseCode;
        this.nseCode = nseCode;
        this.soldInNSE = soldInNSE;
        this.soldInBSE = soldInBSE;
        this.dp = dp;
        this.ben = ben;
        this.sit = sit;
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
        // For total rows this overwrites the stored scripname with holdingtype, so the original
        // name is lost even if holdingtype changes later.
        if(isTotal() == true){
            this.scripname = this.holdingtype;
        }
        return scripname;
    }

    /**
     * Adds the BSE and NSE sold quantities and returns the sum as text.
     */
    public String getTodaysTrades() {
        // The parentheses make the two ints add before the string concatenation: values 3 and 5
        // give "8", not "35".
        return (ObjectHolder.fistHandler.getInt(getSoldInBSE()) + ObjectHolder.fistHandler.getInt(getSoldInNSE())) + "";
    }
    
    public void setScripname(String scripname) {
        this.scripname = scripname;
    }

    public int getQtyValue() {
        // Returns the parsed int without the blanking that getQty applies, for use in
        // calculations.
        return ObjectHolder.fistHandler.getInt(qty);
    }
    public String getQty() {
        int qt = ObjectHolder.fistHandler.getInt(qty);
        String s = qt+"";
        // A zero on a total row shows as "", while a zero on a normal row shows as "0".
        s = this.isTotal() && qt == 0 ? "" : s;
        return s;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public double getWtgValue() {
        return ObjectHolder.fistHandler.getDouble(wtg);
    }

    public String getWtg() {
        double d = ObjectHolder.fistHandler.getDouble(wtg);
        String s = Formatter.getTwoDigitFormatter(d);
        // Same blanking rule as getQty: a total row with weight 0 shows "", and any other value
        // keeps its two-digit text.
        s = this.isTotal() && d == 0 ? "" : s;
        return s;
    }

    public void setWtg(String wtg) {
        this.wtg = wtg;
    }

    public double getCpValue() {
        return ObjectHolder.fistHandler.getDouble(cp);
    }
    
    public String getCp() {
        double d = ObjectHolder.fistHandler.getDouble(cp);
        String s = Formatter.getTwoDigitFormatter(d);
        // The cost value follows the same rule: it is formatted to two digits, then blanked only
        // for a zero on a total row.
        s = this.isTotal() && d == 0 ? "" : s;
        return s;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public double getHoldingValue() {
        return ObjectHolder.fistHandler.getDouble(holdingvalue);
    }
    
    public String getHolding() {
        // Unlike qty, wtg and cp, the holding value is never blanked, so a total row shows its
        // value even when it is zero.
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

    public String getHoldingType() {
        return holdingtype;
    }

    public void setHoldingtype(String holdingtype) {
        this.holdingtype = holdingtype;
    }
    
    public boolean isTotal()
    {
        // A null holdingtype, set through the long constructor or setHoldingtype, makes this
        // throw.
        return this.holdingtype.equalsIgnoreCase("Total");
    }
    
    @Override
    public String toString()
    {
        JSONObject json = new JSONObject();
        try {
            Class cls = Class.forName(this.getClass().getName());
            // getDeclaredFields lists only the fields declared by the runtime class, so fields
            // inherited from StructBase are left out of the JSON. With org.json, putting a null
            // value drops that key.
            Field[] flds = cls.getDeclaredFields();
            for(Field f : flds){
                json.put(f.getName(), f.get(this));
            }
        } catch (Exception e) {
            // After a failure, the JSON built so far is still returned.
            GlobalClass.onError("Error in toString:", e);
        }
        return json.toString();
    }
    public byte[] toBytes(){
        // getBytes() with no argument uses the platform default charset.
        return toString().getBytes();
    }

    public String getBseCode() {
        return bseCode;
    }

    public void setBseCode(String bseCode) {
        this.bseCode = bseCode;
    }

    public String getNseCode() {
        return nseCode;
    }

    public void setNseCode(String nseCode) {
        this.nseCode = nseCode;
    }

    public String getSoldInNSE() {
        return soldInNSE;
    }

    public void setSoldInNSE(String soldInNSE) {
        this.soldInNSE = soldInNSE;
    }

    public String getSoldInBSE() {
        return soldInBSE;
    }

    public void setSoldInBSE(String soldInBSE) {
        this.soldInBSE = soldInBSE;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getBen() {
        return ben;
    }

    public void setBen(String ben) {
        this.ben = ben;
    }

    public String getSit() {
        return sit;
    }

    public void setSit(String sit) {
        this.sit = sit;
    }

   
}
