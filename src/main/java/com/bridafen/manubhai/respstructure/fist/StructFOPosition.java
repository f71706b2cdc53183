/*
 * Holds one F&O position row as strings for client, segment and several numeric columns. getSpan,
 * getOptPerm, getExposure and getTotal parse their text through ObjectHolder.fistHandler and
 * format it with Formatter.roundFormatter. additional, tender and special are returned unchanged.
 * isTotal marks the summary row by its segment text.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructFOPosition extends StructBase
{    
    private String clientcode;
    
    private String segment;
    
    private String span;
    
    private String optperm;
    
    private String exposure;
    
    private String additional;
    
    private String tender;
    
    private String special;
    
    private String total;
    
    public StructFOPosition()
    {
        // The defaults are empty strings, so isTotal can call equalsIgnoreCase on segment without
        // a null check.
        this("","","","","","","","","");
    }
    
    public StructFOPosition( String clientcode, String segment,String span,String optperm,String exposure, String additional,String tender,String special, String total) {
        this.clientcode = clientcode;
        this.segment = segment;
        this.span = span;
        this.optperm = optperm;
        this.exposure = exposure;
        this.additional = additional;
        this.tender = tender;
        this.special = special;
        this.total = total;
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

    public String getSpan() {
        // Parses the stored text to a double, then formats it for display. The same two steps
        // apply to optperm, exposure and total.
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(span));
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public String getOptPerm() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(optperm));
    }

    public void setOptPerm(String optperm) {
        this.optperm = optperm;
    }

    public String getExposure() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(exposure));
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getAdditional() {
        // Returned as stored, with no parsing or formatting, unlike span and exposure.
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getTender() {
        return tender;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getTotal() {
        return Formatter.roundFormatter.format(ObjectHolder.fistHandler.getDouble(total));
    }

    public void setTotal(String total) {
        this.total = total;
    }
    
    public boolean isTotal()
    {
        // The summary row is found by the segment text "Total" in any letter case. A null segment
        // makes this throw.
        return this.segment.equalsIgnoreCase("Total");
    }

}
