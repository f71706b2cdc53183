/*
 * Describes the request that closes a market-watch broadcast: a remarks string 50 wide followed by
 * three ints. init creates them empty or at 0 and fills fields in that order, and the constructor
 * then builds the inherited data setter over the array.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class TouchLineMarketWatchBroadCastCloseRequest extends StructBase {

    public StructString marketWatchCloseRemarks;
    public StructInt internalUSID;
    public StructInt sessionKey;
    public StructInt marketWatchID;

    public TouchLineMarketWatchBroadCastCloseRequest () {
        init();
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        marketWatchCloseRemarks = new StructString("marketWatchCloseRemarks" ,50,"");
        internalUSID = new StructInt("internalUSID" ,0);
        sessionKey = new StructInt("sessionKey",0);
        marketWatchID = new StructInt("marketWatchID",0);

        // Remarks comes first, so the string comes before the three ints in what the setter
        // receives.
        fields = new BaseStructure[]{
                marketWatchCloseRemarks,
                internalUSID,
                sessionKey,
                marketWatchID
    };
    }
}
