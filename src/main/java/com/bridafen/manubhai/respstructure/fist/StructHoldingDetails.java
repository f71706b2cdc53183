/*
 * Holds one row of a holding report as raw strings and turns them into display text or numbers on
 * each read, parsing through ObjectHolder.fistHandler and formatting through Formatter, so setters
 * only store text. A row whose holding type equals "Total", in any case, is a summary line: its
 * name shows the holding type, and a zero quantity, weight or cp shows as blank. The row also
 * serialises its own fields to JSON by reflection and hides BSE or NSE buy controls when the
 * matching code is zero.
 */
package com.bridafen.manubhai.respstructure.fist;

import android.view.View;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructHoldingDetails extends StructBase {
    private String clientcode, scripcode, scripname, qty, wtg, cp, holdingvalue, xtoken, scripnameb, holdingtype;
    private String bod, ltp;
    /**
     * Every field starts as an empty string, so isTotal and the getters never see null on a
     * default-built row.
     */
    public StructHoldingDetails(){
        this("", "", "", "", "", "", "", "", "", "", "", "");
    }
    public StructHoldingDetails(String clientcode, String scripcode, String scripname, String qty,
            String wtg, String cp, String holdingvalue, String xtoken, String scripnameb,
            String holdingtype, String bod, String ltp) {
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
        this.bod = bod;
        this.ltp = ltp;
    }

    public String getLtp() {
        return ltp;
    }

    public void setLtp(String ltp) {
        this.ltp = ltp;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    /**
     * Also serves as the BSE code through getBseCode, so a scripcode that parses to 0 hides the
     * BSE option.
     */
    public int getScripcode() {
        return ObjectHolder.fistHandler.getInt(scripcode);
    }

    public void setScripcode(String scripcode) {
        this.scripcode = scripcode;
    }

    /**
     * On a total row this writes holdingtype into the scripname field itself, so the change
     * persists and toString reports it too.
     */
    public String getScripname() {
        if(isTotal()){
            scripname = holdingtype;
        }
        return scripname;
    }

    public void setScripname(String scripname) {
        this.scripname = scripname;
    }

    public int getQtyValue() {
        return ObjectHolder.fistHandler.getInt(qty);
    }
    /**
     * Returns the parsed int as text; a total row whose quantity parses to 0 gives an empty
     * string, while an ordinary row gives "0".
     */
    public String getQty() {
        int qty1 = ObjectHolder.fistHandler.getInt(qty);
        String strQty = ""+qty1;
        if(isTotal()&&qty1==0){
            strQty = "";
        }
        return strQty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public double getLtpValue() {
        return ObjectHolder.fistHandler.getDouble(ltp);
    }
    public double getWtgValue() {
        return ObjectHolder.fistHandler.getDouble(wtg);
    }
    public String getWtg() {
        double wtg1 = ObjectHolder.fistHandler.getDouble(wtg);
        String str = Formatter.getTwoDigitFormatter(wtg1);
        // The blank applies only when the parsed weight is exactly 0.0 on a total row; any nonzero
        // total is still formatted.
        if(isTotal()&&wtg1==0){
            str = "";
        }
        return str;
    }

    public void setWtg(String wtg) {
        this.wtg = wtg;
    }

    public double getCpValue() {
        return ObjectHolder.fistHandler.getDouble(cp);
    }
    public String getCp() {
        double cp1 = ObjectHolder.fistHandler.getDouble(cp);
        String str = Formatter.getTwoDigitFormatter(cp1);
        if(isTotal()&&cp1==0){
            str = "";
        }
        return str;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public double getHoldingValue() {
        return ObjectHolder.fistHandler.getDouble(holdingvalue);
    }
    /**
     * The holding value is appended as a raw double with Java's default conversion, not the
     * two-digit formatter, so a quantity of 10 and a value of 250.5 give "10 @ 250.5".
     */
    public String getIntraDelStr(){
        return getQty()+" @ "+getHoldingValue();
    }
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

    public String getHoldingType() {
        return holdingtype;
    }

    public void setHoldingtype(String holdingtype) {
        this.holdingtype = holdingtype;
    }

    /**
     * The comparison ignores case, so "TOTAL" and "total" also mark a summary row, and an empty
     * holding type gives false.
     */
    public boolean isTotal(){
        return holdingtype.equalsIgnoreCase("Total");
    }

    // Serialises every declared field as a JSON object.
    @Override
    public String toString() {
        JSONObject jObj = new JSONObject();
        try {
            // Reads only the fields declared in this class, not those of StructBase; if any read
            // fails, the error goes to GlobalClass.onError and the JSON built so far is still
            // returned.
            Class<?> c1 = Class.forName(getClass().getName());
            Field fieldlist[] = c1.getDeclaredFields();
            for (Field fld : fieldlist){
                jObj.put(fld.getName(), fld.get(this));
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return jObj.toString();
    }
    public byte[] toBytes() {
        // Encodes with the platform default charset.
        return toString().getBytes();
    }

    public String getBod() {
        return bod;
    }

    public int getBseCode() {
        return getScripcode();
    }

    public int getNseCode() {
        return getXtoken();
    }
    /**
     * A zero BSE code hides the BSE pair and returns at once, so when both codes are 0 the NSE
     * views keep their current visibility; nonzero codes leave views untouched, so this method
     * only ever hides.
     */
    public void showBuyBseNseOption(View bse, View bsename, View nse, View nsename){
        if(getBseCode()==0) {
            bse.setVisibility(View.GONE);
            bsename.setVisibility(View.GONE);
            return;
        }
        if(getNseCode()==0){
            nse.setVisibility(View.GONE);
            nsename.setVisibility(View.GONE);
        }
    }
}
