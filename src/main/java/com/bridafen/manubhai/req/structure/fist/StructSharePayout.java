/*
 * Carries one share-payout record as seven string fields and renders it as JSON text, as a
 * JSONObject or as bytes. All three outputs come from the same reflection pass over the declared
 * fields, so each field name becomes a JSON key, such as clientcode or ledgerbal.
 */
package com.bridafen.manubhai.req.structure.fist;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructSharePayout extends StructBase {


    private String clientcode;
    private String scripcode;
    private String scripname;
    private String isin;
    private String qty;
    private String value;
    private String ledgerbal ;


    public StructSharePayout() {
        // Starts every field as an empty string, so a fresh instance serializes to seven keys with
        // empty values rather than leaving any key out.
        this("", "", "", "", "", "","");
    }

    public StructSharePayout(String clientcode, String scripcode, String scripname, String isin, String qty, String value, String ledgerbal) {
        this.clientcode = clientcode;
        this.scripcode = scripcode;
        this.scripname = scripname;
        this.isin = isin;
        this.qty = qty;
        this.value = value;
        this.ledgerbal = ledgerbal;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getScripcode() {
        return scripcode;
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

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLedgerbal() {
        return ledgerbal;
    }

    public void setLedgerbal(String ledgerbal) {
        this.ledgerbal = ledgerbal;
    }


    @Override
    public String toString() {
        JSONObject reqJson = new JSONObject();

        try {
            // Field names are used verbatim as keys. A null field is left out because org.json's
            // put removes a key given null. On a reflection error the partial object is still
            // returned.
            Field[] fields = Class.forName(this.getClass().getName()).getDeclaredFields();
            for (Field var : fields) {
                reqJson.put(var.getName(), var.get(this));
            }

        } catch (Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }

        return reqJson.toString();
    }

    /**
     * Runs the same reflection loop as toString but returns the JSONObject itself, so callers can
     * add to it or nest it before converting it to text.
     */
    public JSONObject toJsonObj() {
        JSONObject reqJson = new JSONObject();

        try {
            Field[] fields = Class.forName(this.getClass().getName()).getDeclaredFields();
            for (Field var : fields) {
                reqJson.put(var.getName(), var.get(this));
            }

        } catch (Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }

        return reqJson;
    }


    public byte[] toBytes() {
        // Returns the bytes of the JSON text in the platform default charset.
        return toString().getBytes();
    }

}
