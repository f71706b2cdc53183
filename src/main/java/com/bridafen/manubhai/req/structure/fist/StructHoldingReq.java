package com.bridafen.manubhai.req.structure.fist;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Holding request body sent as JSON, with one key per field declared here (clientCode, tag,
 * segment), in the style of StructFistReq.
 */
public class StructHoldingReq extends StructBase {

    private String clientCode;
    private String tag;
    private String segment;

    public StructHoldingReq(String clientCode, String tag, String segment) {
        this.clientCode = clientCode;
        this.tag = tag;
        this.segment = segment;
    }

    @Override
    public String toString() {
        JSONObject reqJson = new JSONObject();
        try {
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
        return toString().getBytes();
    }
}
