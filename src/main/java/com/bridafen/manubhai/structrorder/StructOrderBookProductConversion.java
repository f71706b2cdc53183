/*
 * Holds one order-book row as typed struct fields and turns them into display text, normalized
 * status strings and 0/1 counters. Each constructor runs init to create the fields and collect
 * them into the fields array. It then wraps that array in a StructValueSetter, together with the
 * raw packet when one is given. Last, setDefValue replaces a zero marketLot with 1. The display
 * helpers all read the same fields: quantities are multiplied by marketLot, and NSECUR prices are
 * divided by 100000.
 */
package com.bridafen.manubhai.structrorder;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.Date;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructOrderBookProductConversion extends StructBase {

    public StructInt exchSegment;
    public StructShort underlyingType;
    public StructDate expiryDate;
    public StructMoney strikePrice;
    public StructShort instType;
    public StructShort orderType;
    public StructInt token;
    public StructShort reqType;
    public StructInt qtyType;
    public StructString symbol;
    public StructString scripName;
    public StructString series;
    public StructInt qty;
    public StructInt discQty;
    /**
     * For the NSECUR segment the getters divide this value by 100000; other segments use it
     * unchanged.
     */
    public StructMoney limitPrice;
    public StructMoney triggerPrice;
    public StructByte atMarket;
    public StructByte ioc;
    public StructByte stopLoss;
    public StructShort prodType;
    public StructByte afterHours;
    public StructString clientCode;
    public StructString orderRequestCode;
    public StructShort proClient;
    public StructShort localOrderID;
    public StructDate localOrderTime;
    public StructLong brokerOrderID;
    public StructDate brokerOrderTime;
    public StructShort localStratID;
    public StructShort stratID;
    public StructString status;
    public StructString msg;
    public StructByte slTriggered;
    public StructLong exchOrderID;
    public StructDate exchOrderTime;
    public StructDate lastModifiedTime;
    public StructDate lastTradedTime;
    public StructInt trdQty;
    public StructInt pendQty;
    public StructShort timeInForce;
    public StructInt oldQty;
    public StructLong oldBrokerOrderID;
    public StructLong nnfField;
    /**
     * Lot size that every getMktLot helper multiplies by; setDefValue turns a 0 here into 1.
     */
    public StructInt marketLot;
    public StructByte expl;
    public StructByte exerciseOrder;
    public StructString securityID;
    public StructString imOrderID;
    public StructByte preOpen;
    public StructInt ecip;
    public StructString routeID;
    public StructByte retry;
    public StructDate validityDate;
    public StructShort seqNo;
    public StructByte bookType;
    public StructByte reserve;
    public StructInt mktProt;
    public StructByte appID;
    public StructShort clientType;
    public StructBoolean preMkt;
    public StructString orderPlaceReqCode;
    public StructLong lastActivityReference;
    public StructString orderRequisterCode;
    public StructShort productType;

    /**
     * Builds an empty record: the fields take their init defaults, then setDefValue lifts the zero
     * marketLot to 1.
     */
    public StructOrderBookProductConversion() {
        init();

        data = new StructValueSetter(this.fields);

        //----- set default Value ----
        setDefValue();

    }

    /**
     * Fills the fields from a received packet through StructValueSetter. Any exception is reported
     * through GlobalClass.onError with the class name instead of being thrown, so the caller gets
     * no exception.
     */
    public StructOrderBookProductConversion(byte[] packet) {
        try {
            init();

            data = new StructValueSetter(this.fields, packet);

            //----- set default Value ----
            setDefValue();

        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);

        }
    }

    /**
     * Creates every field with its name and default and places them in the fields array. className
     * is set first so that the packet constructor's error message can name the class even if a
     * later step throws.
     */
    private void init() {

        className = this.getClass().getName();


        reqType = new StructShort("ReqType", 0);
        exchSegment = new StructInt("ExchSegment", 0);
        orderType = new StructShort("OrderType ", 0);
        token = new StructInt("Token", 0);
        symbol = new StructString("Symbol", 10, "");
        scripName = new StructString("ScripName", 50, "");
        series = new StructString("Series", 2, "");
        instType = new StructShort("InstType", 0);
        underlyingType = new StructShort("UnderlyingType", 0);
        expiryDate = new StructDate("ExpiryDate", 0);
        strikePrice = new StructMoney("StrikePrice", 0f);
        qtyType = new StructInt("QtyType", 0);
        qty = new StructInt("Qty", 0);
        discQty = new StructInt("DiscQty", 0);
        limitPrice = new StructMoney("LimitPrice", 0f);
        triggerPrice = new StructMoney("TriggerPrice", 0f);
        atMarket = new StructByte("AtMarket", 0);
        stopLoss = new StructByte("StopLoss", 0);
        ioc = new StructByte("Ioc", 0);
        prodType = new StructShort("ProdType", 0);
        afterHours = new StructByte("AfterHours", 0);
        clientCode = new StructString("ClientCode", 10, "");
        orderRequestCode = new StructString("OrderRequestCode", 10, "");
        // proClient is the only numeric field here that defaults to 1.
        proClient = new StructShort("ProClient", 1);
        localOrderID = new StructShort("LocalOrderID", 0);
        localOrderTime = new StructDate("LocalOrderTime", 0);
        brokerOrderID = new StructLong("BrokerOrderID", 0L);
        brokerOrderTime = new StructDate("BrokerOrderTime", 0);
        localStratID = new StructShort("LocalStratID", 0);
        stratID = new StructShort("StratID", 0);
        status = new StructString("Status", 20, "");
        msg = new StructString("Msg", 100, "");
        slTriggered = new StructByte("SlTriggered", 0);
        exchOrderID = new StructLong("ExchOrderID", 0L);
        exchOrderTime = new StructDate("ExchOrderTime", 0);
        lastModifiedTime = new StructDate("LastModifiedTime", 0);
        lastTradedTime = new StructDate("LastTradedTime", 0);
        trdQty = new StructInt("TrdQty", 0);
        pendQty = new StructInt("PendQty", 0);
        oldQty = new StructInt("OldQty", 0);
        oldBrokerOrderID = new StructLong("OldBrokerOrderID", 0L);
        nnfField = new StructLong("NnfField", 0L);
        expl = new StructByte("Expl", 0);
        exerciseOrder = new StructByte("ExerciseOrder", 0);
        securityID = new StructString("SecurityID", 20, "");
        timeInForce = new StructShort("TimeInForce", 0);
        marketLot = new StructInt("MarketLot", 0);
        imOrderID = new StructString("ImOrderID", 20, "");
        preOpen = new StructByte("PreOpen", 0);
        ecip = new StructInt("Ecip", 0);
        routeID = new StructString("RouteID", 10, "");
        retry = new StructByte("Retry", 0);
        // validityDate defaults to the current time at construction, while the other dates start
        // at 0.
        validityDate = new StructDate("ValidityDate", new Date());
        seqNo = new StructShort("SeqNo", 0);
        bookType = new StructByte("SeqNo", 0);
        reserve = new StructByte("SeqNo", 0);
        mktProt = new StructInt("MktProt", 0);
        appID = new StructByte("AppID", 0);
        clientType = new StructShort("ClientType", 0);
        preMkt = new StructBoolean("PreMkt", false);
        orderPlaceReqCode = new StructString("OrderRequestCode", 10, "");
        lastActivityReference = new StructLong("lastActivityReference", 0L);
        orderRequisterCode = new StructString("OrderRequisterCode", 10, "");
        productType = new StructShort("PruductType", 0);

        // This array is what StructValueSetter receives. Adding, removing or reordering entries
        // changes which field the setter sees at each position.
        fields = new BaseStructure[]{
                reqType,
                exchSegment,
                orderType,
                token,
                symbol,
                scripName,
                series,
                instType,
                underlyingType,
                expiryDate,
                strikePrice,
                qtyType,
                qty,
                discQty,
                limitPrice,
                triggerPrice,
                atMarket,
                stopLoss,
                ioc,
                prodType,
                afterHours,
                clientCode,
                orderRequestCode,
                proClient,
                localOrderID,
                localOrderTime,
                brokerOrderID,
                brokerOrderTime,
                localStratID,
                stratID,
                status,
                msg,
                slTriggered,
                exchOrderID,
                exchOrderTime,
                lastModifiedTime,
                lastTradedTime,
                trdQty,
                pendQty,
                oldQty,
                oldBrokerOrderID,
                nnfField,
                expl,
                exerciseOrder,
                securityID,
                timeInForce,
                marketLot,
                imOrderID,
                preOpen,
                ecip,
                routeID,
                retry,
                validityDate,
                seqNo,
                bookType,
                reserve,
                mktProt,
                appID,
                clientType,
                preMkt,
                orderPlaceReqCode,
                lastActivityReference,
                orderRequisterCode,
                productType

        };


    }

    /**
     * Builds a short contract label from exchSegment. NSE and BSE give a prefix plus the symbol,
     * so symbol ABC on NSE gives "NE-ABC". NSECUR and the final branch use getCpType to tell
     * futures ("XX") from options, and MCX always appends the expiry. Expiry dates are formatted
     * as ddMMMyy.
     */
    public String getContractNameWithSegment() {
        String contractDetails = "";

        if (exchSegment.getValue() == Exch.NSE.value) {
            contractDetails = "NE-" + symbol.getValue();
        } else if (exchSegment.getValue() == Exch.BSE.value) {
            contractDetails = "BE-" + symbol.getValue();
        } else if (exchSegment.getValue() == Exch.NSECUR.value) {

            Date expDate = expiryDate.getValue();
            String CpType = getCpType(instType.getValue());
            float strPrice = strikePrice.getValue();

            if (CpType.equalsIgnoreCase("XX")) {
                contractDetails = "NCUF-" + symbol + DateUtil.dateFormatter(expDate, "ddMMMyy");
            } else {
                // Currency options show the strike divided by 100, so a stored 7250 prints as
                // 72.5.
                contractDetails = "NCUO-" + symbol + "-" + CpType + DateUtil.dateFormatter(expDate, "ddMMMyy") + "-" + (strPrice / 100.0);
            }
        } else if (exchSegment.getValue() == Exch.MCX.value) {
            Date expDate = expiryDate.getValue();

            contractDetails = "M-" + symbol.getValue() + "-" + DateUtil.dateFormatter(expDate, "ddMMMyy");
        } else {
            // Any segment not matched above is labelled as a derivative. Its strike is printed
            // unscaled, and an instType with no mapping gives an empty CpType, so it takes the
            // option form.
            String CpType = getCpType(instType.getValue());
            Date expDate = expiryDate.getValue();
            float strPrice = strikePrice.getValue();

            contractDetails += (CpType.equalsIgnoreCase("XX")) ? "NF-" + symbol.getValue() + "-" + DateUtil.dateFormatter(expDate, "ddMMMyy") : "NO-" + symbol.getValue() + "-" + CpType + "-" + DateUtil.dateFormatter(expDate, "ddMMMyy") + "-" + strPrice;
        }


        return contractDetails;
    }

    public int getExchangeName() {
        return exchSegment.getValue();
    }

    /**
     * Runs after the packet has been applied, so a 0 lot size from the packet also becomes 1 and
     * the lot multipliers don't collapse every quantity to 0.
     */
    private void setDefValue() {

        if (marketLot.getValue() == 0) {
            marketLot.setValue(1);
        }

    }

    /**
     * Maps the instrument code to a two-letter type: 0 gives XX, 1 gives CE, 2 gives PE and 3
     * gives SE. -1 and any other code give an empty string.
     */
    private String getCpType(int InstType) {
        String CpType = "";
        switch (InstType) {
            case -1:
                break;
            case 0:
                CpType = "XX";
                break;
            case 1:
                CpType = "CE";
                break;
            case 2:
                CpType = "PE";
                break;
            case 3:
                CpType = "SE";
                break;
        }
        return CpType;
    }

    /**
     * Formats the side, total lot quantity and price. For example, qty 10, trdQty 4 and marketLot
     * 25 on a Pending order give the side, then " [150] 250 @ ", then the price. A zero limit
     * price is shown as Market.
     */
    public String getBuySellDet() {
        int mktQty = getMktLotQty();
        String ratio = " ";


        // The bracketed remaining quantity appears only once something has traded and the
        // normalized status is Pending.
        if (this.trdQty.getValue() > 0 && getStatusForChk().equalsIgnoreCase("Pending"))
            ratio = " [" + getMktLotPendQty() + "] ";


        String BuySell = GlobalClass.getBuySell(this.orderType.getValue()) + ratio + "" + mktQty + " @ ";
        NumberFormat nf = new Formatter().getFormatter(this.exchSegment.getValue());
        String lp = limitPrice.getValue() != 0 ? nf.format(limitPrice.getValue()) : "Market";

        // For NSECUR the price is divided by 100000 before formatting, so 7512500 shows as 75.125,
        // matching getLimitPrice.
        if (this.exchSegment.getValue() == Exch.NSECUR.value) {
            lp = limitPrice.getValue() != 0 ? nf.format(limitPrice.getValue() / 100000.0F) : "Market";
        }


        BuySell += lp;

        return BuySell;
    }

    /**
     * Returns the limit price in display units: NSECUR values are divided by 100000 and others are
     * returned unchanged.
     */
    public float getLimitPrice() {
        float lp = 0;

        if (this.exchSegment.getValue() == Exch.NSECUR.value) {
            lp = this.limitPrice.getValue() / 100000.0F;
        } else {
            lp = this.limitPrice.getValue();
        }

        return lp;
    }

    /**
     * Same scaling as getLimitPrice, applied to the trigger price.
     */
    public float getTriggerPrice() {
        float lp = 0;

        if (this.exchSegment.getValue() == Exch.NSECUR.value) {
            lp = this.triggerPrice.getValue() / 100000.0F;
        } else {
            lp = this.triggerPrice.getValue();
        }

        return lp;
    }

    /**
     * Differs from getBuySellDet in three ways. A Pending order shows its remaining lot quantity
     * as the main number. The bracket depends on a partial fill rather than on status. The price
     * goes through the shared Formatter.formatter without NSECUR scaling.
     */
    public String getBuySellDet1() {
        int mktQty = getMktLotQty();

        if (getStatusForChk().equalsIgnoreCase("Pending"))
            mktQty = getMktLotPendQty();


        String BuySell = "";

        // Partial fill: something has traded but less than qty, so the remaining lots are shown in
        // brackets.
        if (this.trdQty.getValue() < this.qty.getValue() && this.trdQty.getValue() > 0) {


            if (this.limitPrice.getValue() == 0) {
                BuySell = GlobalClass.getBuySell(this.orderType.getValue()) + " [" + getMktLotPendQty() + "] " + "" + mktQty + " @ " + "Market";
            } else {
                BuySell = GlobalClass.getBuySell(this.orderType.getValue()) + " [" + getMktLotPendQty() + "] " + "" + mktQty + " @ " + "" + Formatter.formatter.format(this.limitPrice.getValue());
            }


        } else {

            if (this.limitPrice.getValue() == 0) {
                BuySell = GlobalClass.getBuySell(this.orderType.getValue()) + " " + "" + mktQty + " @ " + "Market";
            } else {
                BuySell = GlobalClass.getBuySell(this.orderType.getValue()) + " " + "" + mktQty + " @ " + "" + Formatter.formatter.format(this.limitPrice.getValue());
            }
        }

        return BuySell;
    }

    /**
     * Each lot helper multiplies a lot count by marketLot in int arithmetic. getMktLotPendQty
     * derives the remainder as qty minus trdQty, while getPendMktLotQty uses the pendQty field as
     * received.
     */
    public int getMktLotQty() {
        return this.qty.getValue() * this.marketLot.getValue();
    }

    public int getPendMktLotQty() {
        return this.pendQty.getValue() * this.marketLot.getValue();
    }

    public int getMktLotPendQty() {
        return (this.qty.getValue() - this.trdQty.getValue()) * this.marketLot.getValue();
    }

    public int getMktLotTrdQty() {
        return this.trdQty.getValue() * this.marketLot.getValue();
    }

    public int getMktLotDiscQty() {
        return this.discQty.getValue() * this.marketLot.getValue();
    }

    /**
     * Normalizes status for checks. A status becomes Fully Executed when no lots remain (unless it
     * is Cancelled) or when trdQty has reached a nonzero qty. Placed, partly executed and modified
     * (any case), or any status containing StopLoss Triggered (exact case), become Pending.
     * Everything else is returned unchanged. For example, qty 0 with trdQty 0 leaves 0 lots, so
     * any status but Cancelled becomes Fully Executed.
     */
    public String getStatusForChk() {

        String status = this.status.getValue();

        if ((getMktLotPendQty() <= 0 && (!status.equalsIgnoreCase("Cancelled"))) || (this.trdQty.getValue() >= this.qty.getValue() && this.qty.getValue() != 0)) {

            status = "Fully Executed";


        } else if (status.equalsIgnoreCase("placed") || status.equalsIgnoreCase("partly executed") || status.equalsIgnoreCase("modified") || status.contains("StopLoss Triggered")) {

            status = "Pending";


        } else if (status.equalsIgnoreCase("Cancelled")) {

        }


        return status;
    }

    /**
     * Reports fill progress from quantities. trdQty at or above a nonzero qty gives Fully
     * Executed. A partial fill gives Partly Executed, or Partly Executed & Cancelled when the
     * stored status is Cancelled (for example qty 10, trdQty 4). Otherwise the stored status is
     * returned as is.
     */
    public String getActualStatus() {

        String status = this.status.getValue();

        if (this.trdQty.getValue() >= this.qty.getValue() && this.qty.getValue() != 0)
        {

            status = "Fully Executed";

        } else if (this.qty.getValue() != 0 && (this.trdQty.getValue() > 0 && this.qty.getValue() > this.trdQty.getValue())) {

            if (status.equalsIgnoreCase("Cancelled"))
                status = "Partly Executed & Cancelled";
            else
                status = "Partly Executed";
        }
        return status;
    }

    /**
     * Returns an empty string when getLastTime fell back to its 1 January 1980 marker, and
     * otherwise the time as ddMMMyy HH:mm:ss.
     */
    public String getLastTimeString() {
        Date lTime = getLastTime();

        if (lTime.equals(new Date(80, 0, 1)))
            return "";
        return DateUtil.dateFormatter(lTime, "ddMMMyy HH:mm:ss");

    }

    /**
     * Prefers lastModifiedTime, then exchOrderTime, each used only when its numeric date is
     * positive. The deprecated Date(80, 0, 1) constructor gives 1 January 1980, which
     * getLastTimeString treats as no time.
     */
    public Date getLastTime() {
        Date lTime = new Date(80, 0, 1);

        if (this.lastModifiedTime.getDateInNumber() > 0)
            lTime = this.lastModifiedTime.getValue();
        else if (this.exchOrderTime.getDateInNumber() > 0)
            lTime = this.exchOrderTime.getValue();

        return lTime;
    }

    public String getStopLoss() {

        // Only a stopLoss byte of exactly 1 reads as Yes.
        return this.stopLoss.getValue() == 1 ? "Yes" : "No";
    }


    /**
     * Counts the row as one order by default. It counts 0 only when it has pending quantity or is
     * Cancelled, is not fully traded (or has qty 0), and its status is none of the pending
     * statuses.
     */
    public int getNoOfOrders() {
        int no = 1;

        String status = this.status.getValue();

        if (((this.pendQty.getValue() > 0) || (status.equalsIgnoreCase("Cancelled"))) &&
                ((this.trdQty.getValue() < this.qty.getValue()) || (this.qty.getValue() == 0)))
        {

            // only orders that are not in a pending state are dropped from the count
            if (!(status.equalsIgnoreCase("placed") ||
                    status.equalsIgnoreCase("partly executed") ||
                    status.equalsIgnoreCase("modified") || status.contains("StopLoss Triggered"))) {

                no = 0;
            }
        }

        return no;
    }

    /**
     * Returns 1 under the same open-order condition as getNoOfOrders when the status is placed,
     * partly executed or modified (any case), or contains StopLoss Triggered (exact case). Every
     * other case gives 0.
     */
    public int getPendingOrders() {
        int no = 0;

        String status = this.status.getValue();

        if (((this.pendQty.getValue() > 0) || (status.equalsIgnoreCase("Cancelled"))) &&
                ((this.trdQty.getValue() < this.qty.getValue()) || (this.qty.getValue() == 0)))
        {

            if (status.equalsIgnoreCase("placed") ||
                    status.equalsIgnoreCase("partly executed") ||
                    status.equalsIgnoreCase("modified") || status.contains("StopLoss Triggered")) {

                no = 1;
            } else if (status.equalsIgnoreCase("Cancelled")) {

                no = 0;
            }
        }

        return no;
    }

    /**
     * Returns 1 when pendQty is 0 or less and the status is not Cancelled, or when trdQty has
     * reached a nonzero qty. Unlike getStatusForChk, this reads pendQty as received rather than
     * qty minus trdQty.
     */
    public int getTradedOrders() {
        int no = 0;

        String status = this.status.getValue();

        if (((this.pendQty.getValue() <= 0) && (!status.equalsIgnoreCase("Cancelled"))) ||
                ((this.trdQty.getValue() >= this.qty.getValue()) &&
                        (this.qty.getValue() != 0))) {
            no = 1;


        }


        return no;
    }


    /**
     * Maps prodType to the matching IntradayDelivery name; a code matching neither constant gives
     * an empty string.
     */
    public String getProductType() {

        if (this.prodType.getValue() == IntradayDelivery.INTRADAY.value) {
            return IntradayDelivery.INTRADAY.name;
        } else if (this.prodType.getValue() == IntradayDelivery.DELIVERY.value) {
            return IntradayDelivery.DELIVERY.name;
        }
        return "";
    }

    /**
     * Formats getLimitPrice, already scaled for NSECUR, with the formatter chosen for the segment.
     */
    public String getlimitPrice() {
        return new Formatter().getFormatter(this.exchSegment.getValue()).format(getLimitPrice());
    }
}
