package com.bridafen.manubhai.enums;

/**
 * What an order window or request is for. value is what goes on the wire:
 * <ul>
 * <li>side (orderType field): BUY/MODIFYBUY/PRODUCT_TYPE_CHANGE_BUY 0, SELL/MODIFYSELL/
 * PRODUCT_TYPE_CHANGE_SELL 1 (2 is never used and 3 is a brought-forward trade);</li>
 * <li>request type (reqType field): PLACE 0, MODIFY 1, CANCEL 2.</li>
 * </ul>
 * The other constants only choose a screen and have -1. name is the text shown on the order
 * button ("Buy", "Modify Sell") and the Limit/Market spinner entries; the product-change names
 * have three words, of which BuySellWindow shows the first and the third.
 * BuySellWindow.isTriggerPriceOk matches by ordinal: 3 BUY, 4 SELL, 8 MODIFYBUY, 9 MODIFYSELL,
 * so the order below must stay.
 */
public enum OrderType
{
    NONE(-1, "None"),
    PLACE(0, "Place"),
    MODIFY(1, "Modify"),
    BUY(0, "Buy"),
    SELL(1, "Sell"),
    CANCEL(2, "Cancel"),
    MARKET(-1, "Market"),
    LIMIT(-1, "Limit"),
    MODIFYBUY(0, "Modify Buy"),
    MODIFYSELL(1, "Modify Sell"),
    MODIFY_OCO(1, "Modify OCO"),
    PRODUCT_TYPE_CHANGE(-1, "Product Type Change"),
    PRODUCT_TYPE_CHANGE_BUY(0, "Convert To Buy"),
    PRODUCT_TYPE_CHANGE_SELL(1, "Convert To Sell"),
    SQUAREOFF(-1, "Square Off"),
    HOLDING(-1, "Holding"),
    /**
     * Product conversion of a trade, whichever its side.
     */
    X(-1, "X");

    public short value;
    public String name;

    OrderType(int value, String name)
    {
        this.value = (short) value;
        this.name = name;
    }
}
