/*
 * Holds one trade row as nine strings, set through the constructor or the setters. Every getter
 * returns its string as stored except getTrdprice, which parses and formats on each read and
 * leaves the stored price text unchanged. Unlike several sibling row types it has no total-row
 * check and no JSON toString of its own.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructLRTradeDetils extends StructBase {
    private String clientcode, segname, symbolseries, bs, tradeqty, trdprice, orderno,
            tradeno, ordertime;
    /**
     * Defaults every field to an empty string, so the getters return "" rather than null.
     */
    public StructLRTradeDetils(){
        this("", "", "", "", "", "", "", "", "");
    }

    public StructLRTradeDetils(String clientcode, String segname, String symbolseries,
            String bs, String tradeqty, String trdprice, String orderno, String tradeno,
            String ordertime) {
        this.clientcode = clientcode;
        this.segname = segname;
        this.symbolseries = symbolseries;
        this.bs = bs;
        this.tradeqty = tradeqty;
        this.trdprice = trdprice;
        this.orderno = orderno;
        this.tradeno = tradeno;
        this.ordertime = ordertime;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getSegname() {
        return segname;
    }

    public void setSegname(String segname) {
        this.segname = segname;
    }

    public String getSymbolseries() {
        return symbolseries;
    }

    public void setSymbolseries(String symbolseries) {
        this.symbolseries = symbolseries;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getTradeqty() {
        return tradeqty;
    }

    public void setTradeqty(String tradeqty) {
        this.tradeqty = tradeqty;
    }

    /**
     * Parsing happens on each call through ObjectHolder.fistHandler.getDouble, and the result goes
     * through Formatter.getTwoDigitFormatter, so every read reflects the latest setTrdprice.
     */
    public String getTrdprice() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(trdprice));
    }

    public void setTrdprice(String trdprice) {
        this.trdprice = trdprice;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }
}
