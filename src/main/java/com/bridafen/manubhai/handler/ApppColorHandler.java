/*
 * Caches colour records by their colour-name string and turns an AppColor into its colour code.
 * setColorStruct feeds each record of a batch response through setColor, so a later record with
 * the same name replaces an earlier one. getColor reads from that map, and clearData empties it.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.enums.AppColor;
import com.bridafen.manubhai.respstructure.ColorResp;
import com.bridafen.manubhai.respstructure.StructColorResp;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.HashMap;

public class ApppColorHandler {

    private HashMap<String,ColorResp> colorMap = new HashMap<>();
    public String color;

    public void setColorStruct(StructColorResp colorStructure){
        try {
            // Loops noOfRecs times rather than over resp's length, so a count larger than the
            // array throws and is reported once through GlobalClass.onError; records added before
            // that point stay in the map.
            for(int i=0;i<colorStructure.noOfRecs.getValue();i++){
                setColor(colorStructure.resp[i]);
            }
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public void setColor(ColorResp colorStructure){
        try{
            colorMap.put(colorStructure.colorName.getValue(),colorStructure);
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    public String getColor(AppColor appColor){
        try{
            // When the name is absent, get returns null and the dereference throws; the field
            // keeps its previous value, so the last code found (or null at first) is returned.
            color = colorMap.get(appColor.name).colorCode.getValue();
        }catch(Exception e){
            e.printStackTrace();
        }

        return color;
    }

    public void clearData(){
        colorMap.clear();
    }
}
