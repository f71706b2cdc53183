/*
 * Describes one bracket-order margin definition as a fixed binary record: a 20-character category
 * followed by money, float and int fields in the order set in init. That order is the byte layout
 * StructValueSetter reads and writes. The byte constructor parses a record and then rescales the
 * three ratio fields through updateData, so consumers such as ClsBktOrdMgn see plain fractions.
 * The no-arg constructor builds an all-default record with no rescaling.
 */
package com.bridafen.manubhai.sudip.OCO.OCOMargin;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructFloat;
import structure.StructInt;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructBktOrdMgnDef extends StructBase {

    public StructString category;
    public StructMoney minMargin, safetyFactor, maxStopLoss;
    public StructInt maxOrderQty;
    public StructFloat minMarginByPrice, stdMgnMult, minTotalSpread, minSpread;

    public StructBktOrdMgnDef() {
        super();
        init();
        data = new StructValueSetter(fields);
    }
    
    public StructBktOrdMgnDef(byte[] bOrdData) {

        try {
            init();
            this.data = new StructValueSetter(fields, bOrdData);
            updateData();
            
        } catch (Exception e) {
            // A parse failure is reported instead of thrown, and updateData is then skipped.
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        category = new StructString("category", 20, "");
        minMargin = new StructMoney("minMargin", 0.0F);
        safetyFactor = new StructMoney("safetyFactor", 0.0F);
        maxStopLoss = new StructMoney("maxStopLoss", 0.0F);
        minMarginByPrice = new StructFloat("minMarginByPrice", 0.0);
        maxOrderQty = new StructInt("maxOrderQty", 0);
        minTotalSpread = new StructFloat("minTotalSpread", 0.0);
        minSpread = new StructFloat("minSpread", 0.0);
        stdMgnMult = new StructFloat("stdMgnMult", 0.0);
        // The order of this array is the record layout; reordering or adding fields changes the
        // record size and breaks parsing of existing blocks.
        fields = new BaseStructure[]{category,
            minMargin, safetyFactor, maxStopLoss,
            minMarginByPrice, maxOrderQty,
            minTotalSpread, minSpread,
            stdMgnMult};
    }
    
    // ratio values arrive scaled by 100000
    public void updateData(){
        // For example, a raw 20000 becomes 0.2. Each call divides again, so this must run once per
        // parsed record, as the byte constructor does.
        minMarginByPrice.setValue(minMarginByPrice.getValue()/100000);
        minTotalSpread.setValue(minTotalSpread.getValue()/100000);
        minSpread.setValue(minSpread.getValue()/100000);
    }
    
    @Override
    public String toString() {

        StringBuilder sBuilder = new StringBuilder();
        Field[] fields;
        try {
            // Lists only the fields declared in this class, not those inherited from StructBase.
            fields = Class.forName(getClass().getName()).getDeclaredFields();
            sBuilder.append(getClass().getSimpleName() + " [ ");
            for (Field field : fields) {
                sBuilder.append(field.getName() + " = " + field.get(this) + ", ");
            }
            sBuilder.append("]");
        } catch (Exception e) {
            GlobalClass.onError("Error in toString:", e);
        }

        return sBuilder.toString();
    }
}
