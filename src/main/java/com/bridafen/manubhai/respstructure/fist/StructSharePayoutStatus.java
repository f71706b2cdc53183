/*
 * Holds one payout request status row, with every value kept as the raw text it was given. Two
 * getters derive their results on each call. getReqdate passes the stored date through DateUtil
 * with two fixed patterns. getStatus turns the numeric status code into an SPStatus name and falls
 * back to the REQUEST name for any code it does not match. toString and toBytes serialise the
 * class's own fields by reflection into JSON text and bytes.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.SPStatus;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

//PayoutStatus
public class StructSharePayoutStatus extends StructBase {

    private String reqid;
    private String clientcode;
    private String ledgerbal;
    private String reqdate;
    private String dpid; // DP
    private String clientid; // CLIENT
    private String status;
    private String processdate;

    /**
     * Starts all eight fields as empty strings.
     */
    public StructSharePayoutStatus() {
        this("", "", "", "", "", "", "", "");
    }

    public StructSharePayoutStatus(String reqid,
                                   String clientcode,
                                   String ledgerbal,
                                   String reqdate,
                                   String dpid,
                                   String clientid,
                                   String status,
                                   String processdate) {
        this.reqid = reqid;
        this.clientcode = clientcode;
        this.ledgerbal = ledgerbal;
        this.reqdate = reqdate;
        this.dpid = dpid;
        this.clientid = clientid;
        this.status = status;
        this.processdate = processdate;
    }

    public String getReqId() {
        return reqid;
    }

    public void setReqId(String reqid) {
        this.reqid = reqid;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getLedgerbal() {
        return ledgerbal;
    }

    public void setLedgerbal(String ledgerbal) {
        this.ledgerbal = ledgerbal;
    }

    /**
     * Passes the stored text, the pattern "ddMMMyy HH:mm" and the pattern "yyyy-MM-dd
     * HH:mm:ss.SSS" to DateUtil.strDateToNumber on each call, leaving the reqdate field unchanged.
     */
    public String getReqdate() {
        return DateUtil.strDateToNumber(reqdate, "ddMMMyy HH:mm", "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public void setReqdate(String reqdate) {
        this.reqdate = reqdate;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getStatus() {
        // The local variable shadows the status field, so the raw code is read through
        // this.status. The result starts as the REQUEST name and is replaced only when the parsed
        // code equals the index of APPROVED, PARTIALAPPROVED or REJECTED; any other code keeps the
        // REQUEST name.
        String status = SPStatus.REQUEST.name;
        int status_code = ObjectHolder.fistHandler.getInt(this.status);

        if (status_code == SPStatus.APPROVED.index) status = SPStatus.APPROVED.name;
        else if (status_code == SPStatus.PARTIALAPPROVED.index) status = SPStatus.PARTIALAPPROVED.name;
        else if (status_code == SPStatus.REJECTED.index) status = SPStatus.REJECTED.name;

        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProcessdate() {
        return processdate;
    }

    public void setProcessdate(String processdate) {
        this.processdate = processdate;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // As in the other payout structures, only fields declared on the runtime class are
            // written, and a failure is logged while the partial JSON is returned.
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

    /**
     * Encodes the toString JSON with the platform default charset.
     */
    public byte[] toBytes() {
        return toString().getBytes();
    }
}
