/*
 * Keeps the latest StructMktWatch per token, with a newer one replacing the older.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.respstructure.StructMktWatch;

import java.util.HashMap;

public class HoldingDetailsDataHandlerForJelly {

    private HashMap<Integer, StructMktWatch> mkt5001DataMap = new HashMap<>();

    public void setMkt5001DataMap(StructMktWatch structMktWatch) {
        int token = structMktWatch.token.getValue();
        mkt5001DataMap.put(token, structMktWatch);
    }

    public StructMktWatch getStructMktWatch(int token) {
        StructMktWatch tempDataSMW = this.mkt5001DataMap.get(token);
        // An unknown token yields a fresh object carrying just the token; it is not stored, so
        // callers never get null.
        if (tempDataSMW == null) {
            tempDataSMW = new StructMktWatch();
            tempDataSMW.token.setValue(token);
        }
        return tempDataSMW;
    }
}
