/*
 * Holds the overall market status and a per-scrip status, both decoded from raw server bytes. Each
 * getter returns a blank struct instead of null.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.respstructure.StructMktStatus;
import com.bridafen.manubhai.respstructure.StructSecMktStatusClient;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.HashMap;

public class MktStatusHandler {
    private StructMktStatus mktStatus;
    private HashMap<Integer, StructSecMktStatusClient> mktStatusMap;

    public MktStatusHandler() {
        mktStatusMap = new HashMap<>();

    }

    public void setMktStatust(byte[] data) {
        // Each call replaces the previous status completely.
        mktStatus = new StructMktStatus(data);
        GlobalClass.log("mkt status received");
    }

    public StructMktStatus getMktStatust() {
        if (mktStatus == null) {
            mktStatus = new StructMktStatus();
        }
        return mktStatus;
    }

    public void setSecMktStatust(byte[] data) {
        StructSecMktStatusClient statusClient = new StructSecMktStatusClient(data);
        mktStatusMap.put(statusClient.scripCode.getValue(), statusClient);
        GlobalClass.log("Sec mkt status received");
    }

    public StructSecMktStatusClient getSecMktStatust(int code) {
        // A miss returns a new blank struct that is not stored.
        StructSecMktStatusClient sock = mktStatusMap.get(code);
        if (sock == null) {
            sock = new StructSecMktStatusClient();
        }
        return sock;
    }
}
