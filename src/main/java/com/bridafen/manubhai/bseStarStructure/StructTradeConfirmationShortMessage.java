/*
 * Describes a short trade-confirmation message as thirteen int fields. init creates each one at 0
 * and lists them in the same order in the inherited fields array, and the constructor then builds
 * the data setter over that array. Source and market appear twice, as source/market and
 * source2/market2, and each is a separate holder.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructValueSetter;

public class StructTradeConfirmationShortMessage extends StructBase {

    public StructInt messageOrder;
    public StructInt source;
    public StructInt market;
    public StructInt message;
    public StructInt blank;
    public StructInt buySellIndicator;
    public StructInt usid;
    public StructInt token;
    public StructInt source2;
    public StructInt market2;
    public StructInt orderNo;
    public StructInt number;
    public StructInt filler;
    /**
     * init runs first so that fields is filled before the StructValueSetter is made from it.
     */
    public StructTradeConfirmationShortMessage() {
        init();
        this.data = new StructValueSetter(fields);
    }

    private void init() {
        messageOrder = new StructInt("messageOrder",0);
        source = new StructInt("source",0);
        market = new StructInt("market",0);
        message = new StructInt("message",0);
        blank = new StructInt("blank",0);
        buySellIndicator = new StructInt("buySellIndicator",0);
        usid = new StructInt("usid",0);
        token = new StructInt("token",0);
        source2 = new StructInt("source2",0);
        market2 = new StructInt("market2",0);
        orderNo = new StructInt("orderNo",0);
        number = new StructInt("number",0);
        filler = new StructInt("filler",0);

        // The comma after filler is legal in a Java array initializer and adds no element, so the
        // array holds exactly the thirteen holders.
        fields = new BaseStructure[]{
               messageOrder,
                source,
                market,
                message,
                blank,
                buySellIndicator,
                usid,
                token,
                source2,
                market2,
                orderNo,
                number,
                filler,
    };
    }
}
