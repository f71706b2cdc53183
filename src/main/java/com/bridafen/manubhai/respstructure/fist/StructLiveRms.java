/*
 * Holds one segment's row of ten figures for a client, all kept as raw strings. Each numeric
 * getter parses through fistHandler and formats with Formatter.roundFormatter on every read. A row
 * whose segment name reads "Total", ignoring case, is the summary line: getTurnover,
 * getLedgerBalance, getSpanMgn and getExpMgn return empty for it, while getTrades, getMtm,
 * getLiqVal and getTotalMgn still format their values.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructLiveRms extends StructBase {
    private String clientcode, segmentname, turnover, trades, mtm, ledgerbalance, liqval,spanmgn,
            expmgn, totalmgn;
    /**
     * Empty defaults make isTotal false on a default-built row, so every getter formats its value.
     */
    public StructLiveRms(){
        this("", "", "", "", "", "", "", "", "", "");
    }
    public StructLiveRms(String clientcode, String segmentname, String turnover, String trades,
            String mtm, String ledgerbalance, String liqval, String spanmgn, String expmgn,
            String totalmgn) {
        this.clientcode = clientcode;
        this.segmentname = segmentname;
        this.turnover = turnover;
        this.trades = trades;
        this.mtm = mtm;
        this.ledgerbalance = ledgerbalance;
        this.liqval = liqval;
        this.spanmgn = spanmgn;
        this.expmgn = expmgn;
        this.totalmgn = totalmgn;
    }

    public String getClientCode() {
        return clientcode;
    }

    public void setClientCode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getSegmentName() {
        return segmentname;
    }

    public void setSegmentName(String segmentname) {
        this.segmentname = segmentname;
    }

    /**
     * Formats first and then discards the result on a total row, so the blank does not depend on
     * what turnover holds.
     */
    public String getTurnover() {
        String turnover1 = Formatter.roundFormatter.format(
                ObjectHolder.fistHandler.getDouble(turnover));
        if(isTotal()) turnover1 = "";
        return turnover1;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    /**
     * Trades are parsed with getInt rather than getDouble, unlike every other figure in this row,
     * before the same roundFormatter is applied.
     */
    public String getTrades() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(trades));
    }

    public void setTrades(String trades) {
        this.trades = trades;
    }

    public String getMtm() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(mtm));
    }

    public void setMtm(String mtm) {
        this.mtm = mtm;
    }

    public String getLedgerBalance() {
        String ledgerbalance1 = Formatter.roundFormatter.format(
                ObjectHolder.fistHandler.getDouble(ledgerbalance));
        if(isTotal()) ledgerbalance1 = "";
        return ledgerbalance1;
    }

    public void setLedgerBalance(String ledgerbalance) {
        this.ledgerbalance = ledgerbalance;
    }

    public String getLiqVal() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(liqval));
    }

    public void setLiqVal(String liqval) {
        this.liqval = liqval;
    }

    public String getSpanMgn() {
        String spanmgn1 = Formatter.roundFormatter.format(
                ObjectHolder.fistHandler.getDouble(spanmgn));
        if(isTotal()) spanmgn1 = "";
        return spanmgn1;
    }

    public void setSpanMgn(String spanmgn) {
        this.spanmgn = spanmgn;
    }

    public String getExpMgn() {
        String expmgn1 = Formatter.roundFormatter.format(
                ObjectHolder.fistHandler.getDouble(expmgn));
        if(isTotal()) expmgn1 = "";
        return expmgn1;
    }

    public void setExpMgn(String expmgn) {
        this.expmgn = expmgn;
    }

    /**
     * Total margin is never blanked, so a total row still shows it alongside trades, mtm and
     * liqval.
     */
    public String getTotalMgn() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(totalmgn));
    }

    public void setTotalMgn(String totalmgn) {
        this.totalmgn = totalmgn;
    }
    /**
     * Drives the four blanking getters; the match ignores case, and an empty segment name gives
     * false.
     */
    public boolean isTotal(){
        return segmentname.equalsIgnoreCase("Total");
    }
}
