/*
 * Holds a client's closing and used balance as raw strings and offers each in two forms: a display
 * string from Formatter.getTwoDigitFormatter and a double for arithmetic, both parsed on each read
 * through fistHandler.getDouble. It also serialises its three fields to JSON by reflection, and
 * toBytes returns that JSON as bytes.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructLedgerBal extends StructBase {
    private String clientcode, closingbal, usedbal;
    public StructLedgerBal(){
        this("", "","");
    }
    public StructLedgerBal(String clientcode, String closingbal, String usedbal) {
        this.clientcode = clientcode;
        this.closingbal = closingbal;
        this.usedbal = usedbal;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    /**
     * The string and double getters parse the same stored text, so they agree on the number; only
     * the string form goes through the formatter.
     */
    public String getClosingBal() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(closingbal));
    }
    public double getClosingBalValue(){
        return ObjectHolder.fistHandler.getDouble(closingbal);
    }
    public void setClosingBal(String closingbal) {
        this.closingbal = closingbal;
    }

    public String getUsedBal() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(usedbal));
    }
    public double getUsedBalValue(){
        return ObjectHolder.fistHandler.getDouble(usedbal);
    }

    public void setUsedBal(String usedbal) {
        this.usedbal = usedbal;
    }

    // Serialises every declared field as a JSON object.
    @Override
    public String toString() {
        JSONObject jObj = new JSONObject();
        try {
            // Only the three fields declared here are read; a reflection failure is logged through
            // GlobalClass.onError and the partial JSON is returned.
            Class<?> c1 = Class.forName(getClass().getName());
            Field fieldlist[] = c1.getDeclaredFields();
            for (Field fld : fieldlist) {
                jObj.put(fld.getName(), fld.get(this));
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:",e);
        }
        return jObj.toString();
    }

    public byte[] toBytes() {
        return toString().getBytes();
    }
}
