/*
 * Enum mapping each report kind to an index 0 to 4 and to a fragment class name kept as a string.
 */
package com.bridafen.manubhai.enums;

public enum Report {
    MARGIN(0,"MarginFragment"),ORDERBOOK(1, "OrderBookFragment"),TRADEBOOK(2, "TradeBookFragment"),
    NETPOSITION(3, "NetPositionFragment"), MESSAGES(4, "MessagesFragment");

    public short index;
    public String name;

    Report(int index,String name)
    {
        this.index = (short) index;
        this.name = name;
    }
}
