/*
 * Holds one segment's ledger summary for a client, with opening balance, debit, credit and closing
 * balance kept as raw strings. The four money getters parse with fistHandler.getDouble and format
 * with Formatter.roundFormatter on each call, unlike the two-digit formatting in StructLedgerBal.
 * A row whose segment reads "Total", ignoring case, is the summary row, though no getter here
 * blanks values for it.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructLedger extends StructBase {
    private String clientcode,segment,openbal,debit,credit,closebal;

    /**
     * Empty-string defaults keep isTotal from failing on a default-built row.
     */
    public StructLedger(){
        this("", "", "", "", "", "");
    }
    public StructLedger(String clientcode, String segment, String openbal, String debit,
            String credit, String closebal) {
        this.clientcode = clientcode;
        this.segment = segment;
        this.openbal = openbal;
        this.debit = debit;
        this.credit = credit;
        this.closebal = closebal;
    }

    public String getClientCode() {
        return clientcode;
    }

    public void setClientCode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getOpenBal() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(openbal));
    }

    public void setOpenBal(String openbal) {
        this.openbal = openbal;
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

    public String getCloseBal() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(closebal));
    }

    public void setCloseBal(String closebal) {
        this.closebal = closebal;
    }
    /**
     * Compares the segment ignoring case, so "TOTAL" matches and an empty segment gives false.
     */
    public boolean isTotal(){
        return segment.equalsIgnoreCase("Total");
    }
}
