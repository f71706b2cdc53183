/*
 * Describes a request to open a market watch as five fields: a string 50 wide followed by four
 * ints, starting empty or at 0. The constructor builds them in init and then hands the array to
 * the inherited data setter.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class StructTouchLineMarketWatchRequest extends StructBase {

    public StructString openMktWatch;
    public StructInt internalUsid;
    public StructInt sessionKey;
    public StructInt marketWatchID;
    public StructInt keyIdentifier;

    public StructTouchLineMarketWatchRequest() {
        init();
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        openMktWatch = new StructString("openMktWatch" , 50, "");
        internalUsid = new StructInt("internalUsid" ,0);
        sessionKey = new StructInt("sessionKey" ,0);
        marketWatchID = new StructInt("marketWatchID" ,0);
        keyIdentifier = new StructInt("keyIdentifier",0);
        // The string comes first in this array; sessionKey here is an int, while the modify-order
        // request holds it as a long.
        fields = new BaseStructure[]{
                openMktWatch,
                internalUsid,
                sessionKey,
                marketWatchID,
                keyIdentifier
        };
    }
}
