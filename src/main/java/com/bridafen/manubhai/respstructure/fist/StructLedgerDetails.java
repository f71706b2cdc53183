/*
 * Holds one ledger entry, with requested segment, client, date, debit, credit, balance and
 * particulars kept as raw strings. The money getters parse the text and apply
 * Formatter.roundFormatter on each read. A row whose date field holds "Total", ignoring case, is
 * the summary line; its particulars come back blank while its amounts still show.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructLedgerDetails extends StructBase {
    private String reqseg, clientcode, date, debit, credit, balance, particulars;
    /**
     * Empty defaults matter here because isTotal calls equalsIgnoreCase on date.
     */
    public StructLedgerDetails(){
        this("", "", "", "", "", "", "");
    }
    public StructLedgerDetails(String reqseg, String clientcode, String date, String debit,
            String credit, String balance, String particulars) {
        this.reqseg = reqseg;
        this.clientcode = clientcode;
        this.date = date;
        this.debit = debit;
        this.credit = credit;
        this.balance = balance;
        this.particulars = particulars;
    }

    public String getReqSeg() {
        return reqseg;
    }

    public void setReqSeg(String reqseg) {
        this.reqseg = reqseg;
    }

    public String getClientcode() {
        return clientcode;
    }

    public void setClientcode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDebit() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(debit));
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(credit));
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(balance));
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Works on a local copy, so the stored particulars stay intact and show again if the date is
     * later set to a non-total value.
     */
    public String getParticular() {
        String particulars1 = particulars;
        if(isTotal()) particulars1 = "";
        return particulars1;
    }

    public void setParticular(String particulars) {
        this.particulars = particulars;
    }
    /**
     * The total marker is carried in the date column, not in a separate type field, so a date
     * reading "total" in any case also counts.
     */
    public boolean isTotal(){
        return date.equalsIgnoreCase("Total");
    }
}
