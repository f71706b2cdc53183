/*
 * Holds a client code and tag as a request and serializes them to JSON text or bytes, built from
 * the instance's own declared fields.
 */
package com.bridafen.manubhai.req.structure.fist;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructFistReq extends StructBase{

    private String clientCode;
    private String tag;


    public StructFistReq(String clientCode, String tag) {
        this.clientCode = clientCode;
        this.tag = tag;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        JSONObject reqJson = new JSONObject();

        try {
            // Reflects over the runtime class's declared fields, so the JSON keys are the field
            // names clientCode and tag. org.json's put drops a key whose value is null. On any
            // reflection error the failure is reported and the JSON collected so far is returned.
            Field[] fields = Class.forName(this.getClass().getName()).getDeclaredFields();
            for (Field var : fields) {
                reqJson.put(var.getName(), var.get(this));
            }

        } catch (Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }

        return reqJson.toString();
    }


    public byte[] toBytes() {
        // Encodes with the platform default charset.
        return toString().getBytes();
    }
}
