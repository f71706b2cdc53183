/*
 * Holds one F&O position detail row as strings. The getters parse the text through
 * ObjectHolder.fistHandler and format it with Formatter. The summary row is the one whose contract
 * reads "Total" (ignoring case). On that row, getOsPosn, getCloseRate and getScripCode return
 * empty strings, while getMtmPrem is still formatted. getScripCodeVale returns the raw parsed
 * scrip code for lookups.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class StructFOPositionDettails extends StructBase {
    
    private String clientcode;
    
    private String segment;
    
    private String contract;
    
    private String osposn;
    
    private String closerate;
    
    private String mtmprem;
    
    private String scripcode;

    
    public StructFOPositionDettails(){
        // The defaults are empty strings, so isTotal can test contract without a null check.
        this("","","","","","","");
    }
    
    public StructFOPositionDettails( String clientcode, String segment,String contract,String osposn,String closerate, String mtmprem,String scripcode) {
        this.clientcode = clientcode;
        this.segment = segment;
        this.contract = contract;
        this.osposn = osposn;
        this.closerate = closerate;
        this.mtmprem = mtmprem;
        this.scripcode = scripcode;        
    }

    public String getClientCode() {
        return clientcode;
    }

    public void setClientCode(String clientcode) {
        this.clientcode = clientcode;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getOsPosn() {
        // The position is parsed as an int before the round formatter is applied, then blanked on
        // the total row.
        String d = Formatter.roundFormatter.format(ObjectHolder.fistHandler.getInt(osposn));
        d = this.isTotal() ? "" : d;
        return d;
    }

    public void setOsPosn(String osposn) {
        this.osposn = osposn;
    }

    public String getCloseRate() {
        // Formatted to two digits, then replaced by "" on the total row, whatever the value.
        String d = Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(closerate));
        d = this.isTotal() ? "" : d;
        return d;
    }

    public void setCloseRate(String closerate) {
        this.closerate = closerate;
    }

    public String getMtmPrem() {
        // Not blanked on the total row, so that row still shows a formatted premium.
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(mtmprem));
    }

    public void setMtmPrem(String mtmprem) {
        this.mtmprem = mtmprem;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getScripCode() {
        String d = ObjectHolder.fistHandler.getInt(scripcode)+"";
        // A total row shows no scrip code. getScripCodeVale gives the unblanked number.
        d = this.isTotal() ? "" : d;
        return d;
    }

    public int getScripCodeVale() {
        return ObjectHolder.fistHandler.getInt(scripcode);
    }

    public void setScripCode(String scripcode) {
        this.scripcode = scripcode;
    }
    public boolean isTotal()
    {
        // The test uses contract rather than segment, unlike StructFOPosition.
        return this.contract.equalsIgnoreCase("Total");
    }

}
