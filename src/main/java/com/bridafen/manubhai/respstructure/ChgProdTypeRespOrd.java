/*
 * Decodes a change-product-type order response from a flat byte packet into eleven fixed fields,
 * or creates an empty instance with the same layout. init builds the field objects and the fields
 * array, whose order defines the wire layout. Each constructor then binds data to those fields,
 * with or without input bytes.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructLong;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class ChgProdTypeRespOrd extends StructBase {

    public StructLong brokerOrderID;
    public StructLong exchOrderID;
    public StructShort prodType;
    public StructShort status;
    public StructString msg;
    public StructString clientcode;
    public StructString orderRequesterCode;
    public StructInt token;
    public StructInt segment;
    public StructShort orderType;
    public StructInt quantity;
    

    /**
     * Default constructor for struct
     */
    public ChgProdTypeRespOrd () {
        // Every field starts at zero or an empty string.
        init ();
        data = new StructValueSetter(fields);  
    }

    /**
     * Initialize 
     */
    private void init() {
        try {
            className = this.getClass().getName();
            brokerOrderID = new StructLong("BrokerOrderID", 0L);
            exchOrderID = new StructLong("ExchOrderId", 0L);
            prodType = new StructShort("ProdType",0);
            status = new StructShort("Status", 0);
            msg = new StructString("Msg",100, "");
            clientcode = new StructString("clientcode",10,"");
            orderRequesterCode = new StructString("orderRequesterCode",10,"");
            token = new StructInt("token", 0);
            segment = new StructInt("segment", 0);
            orderType = new StructShort("orderType", 0);
            quantity = new StructInt("quantity", 0);
            
            // This is the decoding order: two longs for the order ids, then prodType and status,
            // the 100-byte msg, two 10-byte codes, token, segment, orderType and quantity.
            BaseStructure[] tmpFields = {brokerOrderID, exchOrderID, prodType, status,
            	msg, clientcode, orderRequesterCode, token, segment, orderType, quantity};
            fields = tmpFields;
            
        } catch (Exception ex) {
            GlobalClass.onError("Error in "+className,ex);
        }
    } 
    
    /**
     * Constructor with byte array
     * @param data
     */
    public ChgProdTypeRespOrd (byte[] data) {

        try {
            init ();
            orgData = data;
            // Decodes the whole body against the field list from offset 0 and keeps the raw bytes
            // in orgData.
            this.data = new StructValueSetter(fields,data);
        } catch (Exception ex) {
            GlobalClass.onError("Error in "+className,ex);
        }
    }
    
   
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();       
        try {
            // Prints each declared field as name = value. A failure is reported, and the text
            // built so far is returned.
            Field fieldlist[] = Class.forName(this.getClass().getName()).getDeclaredFields();
            sb.append(this.getClass().getSimpleName()+" [ ");

            for (Field var : fieldlist) {
                sb.append(var.getName() + " = " + var.get(this) + ", ");
            }
            sb.append("]");
        } catch (Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }
        return sb.toString();
    }

}
