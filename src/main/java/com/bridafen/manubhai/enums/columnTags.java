/*
 * Enum of market watch column headers with integer ids 0 to 22, plus static maps for finding a
 * column by header text or by id.
 */
package com.bridafen.manubhai.enums;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public enum columnTags {
      NAME("Name",0),CURRENT("Current",1),PER_CHG("%Chg",2),QTY("Qty",3),
      BID_QTY("BidQty",4),BID("Bid",5),OFFER("Offer",6),OFF_QTY("OffQty",7),
      HIGH("High",8),LOW("Low",9),OPEN("Open",10),P_CLOSE("PClose",11),
      VALUE("Value",12),CHANGE("Change",13),TICK_AVG("TickAvg",14),OPEN_INT("OpenInt",15),
      TIME("Time",16),TOTAL_BUY("TotBuyQty",17),TOTAL_SELL("TotSellQty",18),UPPER_CKT("UpperCkt",19),
      LOWER_CKT("LowerCkt",20),OI_HIGH("OIHigh",21),OI_LOW("OILow",22);

    public  String TAG ;
    public  int ID ;

    columnTags(String TAG, int ID)
    {
        this.TAG = TAG ;
        this.ID = ID ;
    }

    private  static final Map<String, Integer> map = new HashMap<>();
    private  static final SparseArray<columnTags> enumMap = new SparseArray<>();
    /**
     * Runs after every constant is built, so each TAG maps to its ID and each ID to its constant.
     */
    static
       {
        for (columnTags field : columnTags.values())
        {
            map.put(field.TAG, field.ID);
            enumMap.put(field.ID,field);
        }
    }

    /**
     * Text must match a TAG exactly; for other text map.get returns null and unboxing it to int
     * throws NullPointerException.
     */
    public static int ID(String text)
    {
        return map.get(text);
    }

    /**
     * Overloads Enum.valueOf with an int; ids outside 0 to 22 get null from SparseArray.get.
     */
    public static columnTags valueOf(int id)
    {
        return enumMap.get(id);
    }
}
