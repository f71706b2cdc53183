/*
 * Holds one scrip line of a payout request, with its request id, client, scrip code and name,
 * isin, requested and approved quantity, and value, all kept as raw text and returned unchanged by
 * the getters. toString writes the class's declared fields into a JSON object by reflection, using
 * the field names as keys, and toBytes encodes that text.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

//PayoutStatusDetails
public class StructSharePayoutStatusDetails extends StructBase {

    /**
     * Because toString takes JSON keys from field names, this value appears under "ReqId", while
     * the other seven fields appear under their lowercase names.
     */
    private String ReqId;
    private String clientcode;
    private String scripcode;
    private String scripname;
    private String isin;
    private String qty;
    private String approvedqty;
    private String value;

    /**
     * This is the only constructor, so every instance must be given all eight values up front.
     */
    public StructSharePayoutStatusDetails(String reqId, String clientcode, String scripcode, String scripname, String isin, String qty, String approvedqty, String value) {
        ReqId = reqId;
        this.clientcode = clientcode;
        this.scripcode = scripcode;
        this.scripname = scripname;
        this.isin = isin;
        this.qty = qty;
        this.approvedqty = approvedqty;
        this.value = value;
    }

    public String getReqId() {
        return ReqId;
    }

    public void setReqId(String reqId) {
        ReqId = reqId;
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

    public String getApprovedqty() {
        return approvedqty;
    }

    public void setApprovedqty(String approvedqty) {
        this.approvedqty = approvedqty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Reflection picks up only fields declared on the runtime class. If reading a field
            // fails, the error goes to GlobalClass.onError and the fields gathered so far are
            // returned.
            Class clazz = Class.forName(this.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName(); Object value = field.get(this); json.put(name, value);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return json.toString();
    }

    public byte[] toBytes() {
        return toString().getBytes();
    }
}
