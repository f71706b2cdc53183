package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructBigMoney;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Margin information (reply to 40): ledger balance (ledBal), pledged holdings value (pdhv),
 * funds received / paid today (recPay), booked or MTM P/L, adhoc margin, margin blocked for
 * pending orders (mbpo) and open positions (mbop), option premium payable on pending orders and
 * positions, premium credit and charges. Amounts in rupees.
 */
public class StructMgnInfoRes extends StructBase {

    public StructString clientCode;
    public StructBigMoney ledBal;
    public StructBigMoney pdhv;
    public StructBigMoney recPay;
    public StructBigMoney bookedPlOrMtmPl;
    public StructBigMoney adhoc;
    public StructBigMoney mbpo;
    public StructBigMoney mbop;
    public StructBigMoney optPremPend;
    public StructBigMoney optPremPosn;
    public StructBigMoney premCr;
    public StructBigMoney charges;

    public StructMgnInfoRes() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructMgnInfoRes(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        clientCode = new StructString("ClientCode", 10, "");
        ledBal = new StructBigMoney("LedBal", 0.0);
        pdhv = new StructBigMoney("Pdhv", 0.0);
        recPay = new StructBigMoney("RecPay", 0.0);
        bookedPlOrMtmPl = new StructBigMoney("BookedPlOrMtmPl", 0.0);
        adhoc = new StructBigMoney("Adhoc", 0.0);
        mbpo = new StructBigMoney("Mbpo", 0.0);
        mbop = new StructBigMoney("Mbop", 0.0);
        optPremPend = new StructBigMoney("OptPremPend", 0.0);
        optPremPosn = new StructBigMoney("OptPremPosn", 0.0);
        premCr = new StructBigMoney("PremCr", 0.0);
        charges = new StructBigMoney("Charges", 0.0);
        fields = new BaseStructure[]{clientCode, ledBal, pdhv, recPay, bookedPlOrMtmPl, adhoc,
                mbpo, mbop, optPremPend, optPremPosn, premCr, charges};
    }

    /**
     * Funds available: ledger balance, holdings value, funds in/out, booked or MTM P/L and adhoc
     * margin.
     */
    private double available() {
        return ledBal.getValue() + pdhv.getValue() + recPay.getValue() + bookedPlOrMtmPl.getValue() + adhoc.getValue();
    }

    /**
     * Margin blocked by pending orders and open positions.
     */
    private double utilised() {
        return mbpo.getValue() + mbop.getValue();
    }

    public String getBookedPlOrMTMPl() {
        return Formatter.formatter.format(bookedPlOrMtmPl.getValue());
    }

    public String getMarginAvailableForTrading() {
        return Formatter.formatter.format(available());
    }

    public String getMarginUtilised() {
        return Formatter.formatter.format(utilised());
    }

    /**
     * Margin left for further trading: available less utilised, less option premium payable on
     * pending orders and positions and charges, plus premium credit.
     */
    public double AvlbMgn() {
        return available() - utilised() - optPremPend.getValue() - optPremPosn.getValue()
                + premCr.getValue() - charges.getValue();
    }

    public double getOptPremPend() {
        return optPremPend.getValue();
    }

    public double getOptPremPosn() {
        return optPremPosn.getValue();
    }

    public double getPremCr() {
        return premCr.getValue();
    }

    public double getCharges() {
        return charges.getValue();
    }

    /**
     * The option-premium rows are worth showing only when one of them is not zero.
     */
    public boolean getItemVisibility() {
        return optPremPend.getValue() != 0 || optPremPosn.getValue() != 0 || premCr.getValue() != 0;
    }
}
