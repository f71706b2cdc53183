/*
 * Holds a contract's description decoded from bytes: scrip code, names and currencies, contract
 * and delivery dates, price and lot settings, many margin figures, order limits and quantities.
 * The constructor creates every field with a default, lists them in the fields array and lets
 * StructValueSetter fill them from the given bytes; the no-argument form passes null. The getters
 * turn raw values into display text, either through the shared Formatter or by mapping special
 * values such as 0, 1 or -1 to words. toString lists the declared fields by reflection.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;
import java.util.Date;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Description of a contract code.
 */
public class StructContractDescription extends StructBase {

    public StructInt scripCode;
    public StructString name;
    public StructString information;
    public StructString ulAsset;
    public StructDate contStartDt;
    public StructDate contEndDt;
    public StructString commGrp;
    public StructString deliveryUnit;
    public StructInt deliverableQty;
    public StructString tradingCurrency;
    public StructString settingCurrency;
    public StructInt basePrice;
    public StructString quotationUnit;
    public StructString tradingLot;
    public StructString tradingUnit;
    public StructMoney priceTick;
    public StructString dpr;
    public StructString lifeTimePriceRange;
    public StructString mktLot;
    public StructInt priceNumerator;
    public StructInt priceDenominator;
    public StructInt generalNumerator;
    public StructInt generalDenominator;
    public StructString priceQuotation;
    public StructByte tftStatus;
    public StructInt initMargin;
    public StructInt csBenefit;
    public StructInt initBuyMargin;
    public StructInt initSellMargin;
    public StructInt otherBuyMargin;
    public StructInt otherSellMargin;
    public StructInt delvMargin;
    public StructInt regMargin;
    public StructInt addMargin;
    public StructInt longMargin;
    public StructInt shortMargin;
    public StructInt multiplier;
    public StructByte imSpdBenefit;
    public StructInt maxOrderSize;
    public StructInt maxOrderValue;
    public StructDate tenderStartDate;
    public StructDate tenderEndDate;
    public StructDate deliveryStartDate;
    public StructDate deliveryEndDate;
    public StructString specification;
    public StructString lifeTimePR;
    public StructInt nearMonth;
    public StructInt farMonth;
    public StructDate exerciseStartDate;
    public StructDate exerciseEndDate;
    public StructString location;
    public StructInt boardLotQty;
    public StructInt minLotQty;
    public StructInt freezeQty;
    public StructInt margin;

    public StructContractDescription() {
        // Passes null, so the fields are built with defaults and StructValueSetter's handling of
        // null data decides the rest; any exception there is only logged.
        this(null);
    }

    public StructContractDescription(byte[] data) {

        try {
            // Every field gets an empty string as its label, so the fields differ only in type,
            // width and default, for example 25 characters for name and 100 for dpr.
            scripCode = new StructInt("", 0);
            name = new StructString("", 25, "");
            information = new StructString("", 40, "");
            ulAsset = new StructString("", 10, "");
            // The contract dates start at the current time.
            contStartDt = new StructDate("", new Date());
            contEndDt = new StructDate("", new Date());
            commGrp = new StructString("", 20, "");
            deliveryUnit = new StructString("", 5, "");
            deliverableQty = new StructInt("", 0);
            tradingCurrency = new StructString("", 12, "");
            settingCurrency = new StructString("", 12, "");
            basePrice = new StructInt("", 0);
            quotationUnit = new StructString("", 20, "");
            tradingLot = new StructString("", 20, "");
            tradingUnit = new StructString("", 20, "");
            priceTick = new StructMoney("", 0.0F);
            dpr = new StructString("", 100, "");
            lifeTimePriceRange = new StructString("", 10, "");
            mktLot = new StructString("", 50, "");
            priceNumerator = new StructInt("", 0);
            priceDenominator = new StructInt("", 0);
            generalNumerator = new StructInt("", 0);
            generalDenominator = new StructInt("", 0);
            priceQuotation = new StructString("", 50, "");
            tftStatus = new StructByte("", 0);
            initMargin = new StructInt("", 0);
            csBenefit = new StructInt("", 0);
            initBuyMargin = new StructInt("", 0);
            initSellMargin = new StructInt("", 0);
            otherBuyMargin = new StructInt("", 0);
            otherSellMargin = new StructInt("", 0);
            delvMargin = new StructInt("", 0);
            regMargin = new StructInt("", 0);
            addMargin = new StructInt("", 0);
            longMargin = new StructInt("", 0);
            shortMargin = new StructInt("", 0);
            multiplier = new StructInt("", 0);
            imSpdBenefit = new StructByte("", 0);
            maxOrderSize = new StructInt("", 0);
            maxOrderValue = new StructInt("", 0);
            // Unlike the other dates, the two tender dates are built from 0, not from the current
            // time.
            tenderStartDate = new StructDate("", 0);
            tenderEndDate = new StructDate("", 0);
            deliveryStartDate = new StructDate("", new Date());
            deliveryEndDate = new StructDate("", new Date());
            specification = new StructString("", 100, "");
            lifeTimePR = new StructString("", 100, "");
            nearMonth = new StructInt("", 0);
            farMonth = new StructInt("", 0);
            exerciseStartDate = new StructDate("", new Date());
            exerciseEndDate = new StructDate("", new Date());
            location = new StructString("", 100, "");
            boardLotQty = new StructInt("", 0);
            minLotQty = new StructInt("", 0);
            freezeQty = new StructInt("", 0);
            margin = new StructInt("", 0);

            // This array lists all 55 fields in declaration order and is what StructValueSetter
            // receives, so a new field needs an entry here in the matching position.
            fields = new BaseStructure[]{
                scripCode, name, information, ulAsset, contStartDt, contEndDt, commGrp, deliveryUnit, deliverableQty,
                tradingCurrency, settingCurrency, basePrice, quotationUnit, tradingLot, tradingUnit, priceTick, dpr,
                lifeTimePriceRange, mktLot, priceNumerator, priceDenominator, generalNumerator, generalDenominator,
                priceQuotation, tftStatus, initMargin, csBenefit, initBuyMargin, initSellMargin, otherBuyMargin,
                otherSellMargin, delvMargin, regMargin, addMargin, longMargin, shortMargin, multiplier, imSpdBenefit,
                maxOrderSize, maxOrderValue, tenderStartDate, tenderEndDate, deliveryStartDate, deliveryEndDate,
                specification, lifeTimePR, nearMonth, farMonth, exerciseStartDate, exerciseEndDate, location,
                boardLotQty, minLotQty, freezeQty, margin};
            // A null buffer, as from the no-argument constructor, is passed straight through.
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            // The error is only logged, so a bad buffer still yields an object; fields created
            // before the failure keep their defaults, and data may be unset.
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Each of these five getters passes the raw value to the shared Formatter.formatter and
     * returns its text, so the display pattern is set there, not here.
     */
    public String getPriceTick() {
        return Formatter.formatter.format(priceTick.getValue());
    }

    public String getPriceNumerator() {
        return Formatter.formatter.format(priceNumerator.getValue());
    }

    public String getPriceDenominator() {

        return Formatter.formatter.format(priceDenominator.getValue());
    }

    public String getGeneralNumerator() {
        return Formatter.formatter.format(generalNumerator.getValue());
    }

    public String getGeneralDenominator() {
        return Formatter.formatter.format(generalDenominator.getValue());
    }

    /**
     * Maps 0 to "ON" and every other value to "OFF"; the catch only logs, and the result stays
     * "OFF".
     */
    public String getFinalIMSpreadBenefitValue() {
        String strIMSpreadBenefit = "OFF";
        try {
            if (imSpdBenefit.getValue() == 0) {
                strIMSpreadBenefit = "ON";
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return strIMSpreadBenefit;
    }

    /**
     * Returns "Normal" unless the status is exactly 1, in which case it returns an empty string;
     * for example, 0 and 2 both give "Normal".
     */
    public String getFinalTFTStatusValue() {
        String strTftStatus = "Normal";
        try {
            if (tftStatus.getValue() == 1) {
                strTftStatus = "";
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return strTftStatus;
    }

    /**
     * Works on the value passed in, not the initMargin field: 0 gives "N.A", and any other value
     * gets a percent suffix, so 15 gives "15 %".
     */
    public String getFinalInitialMargin(int initMarginTmp) {
        String strInitialMargin = "";
        try {
            if (initMarginTmp == 0) {
                strInitialMargin = "N.A";
            } else {
                strInitialMargin = initMarginTmp + " %";
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return strInitialMargin;
    }

    /**
     * Also uses its argument, not the field: -1 gives "UnLimited", and other values print as they
     * are, so 500 gives "500".
     */
    public String getFinalMaxOrderSizeValue(int maxOrderSizeTmp) {
        String strMaxOrderSize = "";
        try {
            if (maxOrderSizeTmp == -1) {
                strMaxOrderSize = "UnLimited";
            } else {
                strMaxOrderSize = maxOrderSizeTmp + "";
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return strMaxOrderSize;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Reflects on the runtime class, so a subclass would list only its own declared
            // fields; each value prints through its toString, and a null field prints as "null".
            Field fieldlist[] = Class.forName(this.getClass().getName()).getDeclaredFields();
            sb.append(this.getClass().getSimpleName()).append(" [ ");
            for (Field fld : fieldlist) {
                // fld.get needs no setAccessible, because every field this class declares is
                // public; each entry is followed by ", ", so the last one leaves a comma before
                // the closing bracket.
                sb.append(fld.getName()).append(" = ").append(fld.get(this)).append(", ");
            }
            sb.append("]");
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }
        return sb.toString();
    }

}
