/*
 * Holds one row of live RMS data for a client and scrip, with every figure kept as the raw text it
 * was given. The getters turn that text into display strings at read time: quantities go through
 * fistHandler.getInt and roundFormatter, and amounts go through fistHandler.getDouble and
 * getTwoDigitFormatter. A row whose scripname is "Total" is treated as a summary row, and most
 * getters return an empty string for it. Averages and a view visibility flag are derived from the
 * buy and sell fields on each call, and nothing is cached.
 */
package com.bridafen.manubhai.respstructure.fist;

import android.view.View;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructLiveRmsDetails extends StructBase {

    private String clientcode;
    private String segid;
    private String scripname;
    private String bod;
    private String buyqty;
    private String sellqty;
    private String osposition; //Open Qty
    private String ltp;
    private String chg;
    private String mtm;
    private String spanmtm;
    private String expmgn;
    private String totalmgn;
    private String buyvalue;
    private String sellvalue;
    private String scripcode;
    /**
     * reqseg is the only field that neither constructor sets, so it stays null until setReqseg is
     * called and getReqseg can return null.
     */
    private String reqseg;

    /**
     * Every field except reqseg starts as an empty string, so isTotal does not meet a null
     * scripname on a row built with this constructor.
     */
    public StructLiveRmsDetails() {
        this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Arguments are stored exactly as given, in parameter order; a null scripname here makes
     * isTotal throw NullPointerException, and so does every getter that calls it.
     */
    public StructLiveRmsDetails(String clientcode,
                                String segid,
                                String scripname,
                                String bod,
                                String buyqty,
                                String sellqty,
                                String osposition,
                                String ltp,
                                String chg,
                                String mtm,
                                String spanmtm,
                                String expmgn,
                                String totalmgn,
                                String buyvalue,
                                String sellvalue,
                                String scripcode) {

        this.clientcode = clientcode;
        this.segid = segid;
        this.scripname = scripname;
        this.bod = bod;
        this.buyqty = buyqty;
        this.sellqty = sellqty;
        this.osposition = osposition;
        this.ltp = ltp;
        this.chg = chg;
        this.mtm = mtm;
        this.spanmtm = spanmtm;
        this.expmgn = expmgn;
        this.totalmgn = totalmgn;
        this.buyvalue = buyvalue;
        this.sellvalue = sellvalue;
        this.scripcode = scripcode;
    }

    public String getClientCode() {
        return clientcode;
    }

    public void setClientCode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getSegId() {
        return segid;
    }

    public void setSegId(String segid) {
        this.segid = segid;
    }

    public String getScripname() {
        return scripname;
    }

    public void setScripName(String scripname) {
        this.scripname = scripname;
    }

    public String getBod() {
        // The value is parsed and formatted before the total check, so this work runs even when
        // the result is blanked; no getter changes the stored text, and the other formatted
        // getters follow the same pattern.
        String val = Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(bod));
        return isTotal() ? "" : val;
    }

    public void setBod(String bod) {
        this.bod = bod;
    }

    public String getBuyQty() {
        String val = Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(buyqty));
        return isTotal() ? "" : val;
    }

    public void setBuyQty(String buyqty) {
        this.buyqty = buyqty;
    }

    public String getSellQty() {
        String val = Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(sellqty));
        return isTotal() ? "" : val;
    }

    public void setSellQty(String sellqty) {
        this.sellqty = sellqty;
    }

    public String getOsPosition() {
        String val = Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(osposition));
        return isTotal() ? "" : val;
    }

    public void setOsPosition(String osposition) {
        this.osposition = osposition;
    }

    public String getLtp() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(ltp));
        return isTotal() ? "" : val;
    }

    public void setLtp(String ltp) {
        this.ltp = ltp;
    }

    public String getChg() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(chg));
        return isTotal() ? "" : val;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    /**
     * Unlike the other amount getters, this one has no isTotal check, so the summary row still
     * shows its mtm.
     */
    public String getMtm() {
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(mtm));
    }

    public void setMtm(String mtm) {
        this.mtm = mtm;
    }

    public String getSpanMtm() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(spanmtm));
        return isTotal() ? "" : val;
    }

    public void setSpanMtm(String spanmtm) {
        this.spanmtm = spanmtm;
    }

    public String getExpMgn() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(expmgn));
        return isTotal() ? "" : val;
    }

    public void setExpMgn(String expmgn) {
        this.expmgn = expmgn;
    }

    public String getTotalMgn() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(totalmgn));
        return isTotal() ? "" : val;
    }

    public void setTotalMgn(String totalmgn) {
        this.totalmgn = totalmgn;
    }

    public String getBuyValue() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(buyvalue));
        return isTotal() ? "" : val;
    }

    public void setBuyValue(String buyvalue) {
        this.buyvalue = buyvalue;
    }

    public String getSellValue() {
        String val = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(sellvalue));
        return isTotal() ? "" : val;
    }

    public void setSellValue(String sellvalue) {
        this.sellvalue = sellvalue;
    }

    public String getScripCode() {
        return scripcode;
    }

    /**
     * Gives the scrip code as a number through fistHandler.getInt, while getScripCode returns the
     * raw text.
     */
    public int getScripCodeValue() {
        return ObjectHolder.fistHandler.getInt(scripcode);
    }

    public void setScripCode(String scripcode) {
        this.scripcode = scripcode;
    }

    /**
     * The average is value divided by quantity, for example buyvalue "1500" and buyqty "10" give
     * 150.0 before formatting. A zero or negative value gives a rate of 0. Neither average is
     * blanked on the summary row.
     */
    public String getBuyAvgRate() {
        double val = ObjectHolder.fistHandler.getDouble(buyvalue);
        // The quantity is held as a double so that the division below is floating point rather
        // than integer division.
        double qty = ObjectHolder.fistHandler.getInt(buyqty);
        double rate = val > 0 ? val / qty : 0;
        return Formatter.getTwoDigitFormatter(rate);
    }

    /**
     * Mirrors getBuyAvgRate, using the sell value and the sell quantity.
     */
    public String getSellAvgRate() {
        double val = ObjectHolder.fistHandler.getDouble(sellvalue);
        double qty = ObjectHolder.fistHandler.getInt(sellqty);
        double rate = val > 0 ? val / qty : 0;
        return Formatter.getTwoDigitFormatter(rate);
    }

    public String getReqseg() {
        return reqseg;
    }

    public void setReqseg(String reqseg) {
        this.reqseg = reqseg;
    }

    /**
     * The match is case-insensitive, so "TOTAL" or "total" also marks the summary row that the
     * formatted getters blank.
     */
    public boolean isTotal() {
        return scripname.equalsIgnoreCase("Total");
    }

    /**
     * Returns View.GONE only when both the buy and the sell quantity parse to 0; a nonzero
     * quantity on either side returns View.VISIBLE.
     */
    public int getTradeDetailsVisibility() {
        return ObjectHolder.fistHandler.getInt(buyqty) == 0 && ObjectHolder.fistHandler.getInt(sellqty) == 0 ? View.GONE : View.VISIBLE;
    }
}
