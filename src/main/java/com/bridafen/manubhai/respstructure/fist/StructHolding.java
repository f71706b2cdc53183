/*
 * Holds one holding summary line of client code, holding type and value, all kept as strings.
 * getHoldingValue parses the value through ObjectHolder.fistHandler, and getHolding formats it to
 * two digits. isTotal marks the row whose holding type is "Total" (ignoring case). toString writes
 * the declared fields to JSON by reflection, and toBytes encodes that JSON.
 */
package com.bridafen.manubhai.respstructure.fist;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class StructHolding extends StructBase
{
    
    private String clientcode;
    
    private String holdingtype;
    
    private String holdingvalue;
    
    public StructHolding()
    {
        // Empty-string defaults keep isTotal from meeting a null holdingtype.
        this("","","");
    }
    
    public StructHolding( String clientcode,String holdingtype,String holdingvalue) {
        this.clientcode = clientcode;
        this.holdingtype = holdingtype;
        this.holdingvalue = holdingvalue;        
    }

    public String getClientCode() {
        return clientcode;
    }

    public void setClientCode(String clientcode) {
        this.clientcode = clientcode;
    }
    
    public String getHoldingType() {
        return holdingtype;
    }

    public void setHoldingType(String holdingtype) {
        this.holdingtype = holdingtype;
    }
    
    public double getHoldingValue() {
        return ObjectHolder.fistHandler.getDouble(holdingvalue);
    }

    public String getHolding() {
        // The same parsed value as getHoldingValue, formatted to two digits. A zero on a total row
        // is still shown.
        return Formatter.getTwoDigitFormatter(ObjectHolder.fistHandler.getDouble(holdingvalue));
    }

    public void setHoldingValue(String holdingvalue) {
        this.holdingvalue = holdingvalue;
    }
    
    public boolean isTotal()
    {
        // A null holdingtype, set through the three-argument constructor or setHoldingType, makes
        // this throw.
        return this.holdingtype.equalsIgnoreCase("Total");
    }
    @Override
    public String toString()
    {
        JSONObject json = new JSONObject();
        try {
            Class cls = Class.forName(this.getClass().getName());
            // Only fields declared on the runtime class are included, so StructBase's fields do
            // not appear. Null values are left out, because org.json drops keys put with null.
            Field[] flds = cls.getDeclaredFields();
            for(Field f : flds){
                json.put(f.getName(), f.get(this));
            }
        } catch (Exception e) {
            // If reflection fails partway, the JSON built so far is returned.
            GlobalClass.onError("Error in toString:", e);
        }
        return json.toString();
    }
    public byte[] toBytes(){
        // Encodes with the platform default charset, since no charset is given.
        return toString().getBytes();
    }
}
