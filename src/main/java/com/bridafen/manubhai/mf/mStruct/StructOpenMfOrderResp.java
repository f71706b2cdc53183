/*
 * Describes the eight fields of the server reply to an Open MF order, each a StructString with an
 * empty default. The constructor hands them in array order, together with the received bytes, to
 * StructValueSetter. Construction failures go to GlobalClass.onError instead of being thrown, so a
 * caller always gets an instance back, possibly with data left unassigned.
 */
package com.bridafen.manubhai.mf.mStruct;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructString;
import structure.StructValueSetter;

/*
 * Defines the structure of the server response after making an Open MF order request.
 * */

public class StructOpenMfOrderResp extends StructBase
{

    public StructString transCode;
   public StructString uniqueRefNo;
    public StructString orderNo;
    public StructString userID;
    public StructString memberID;
    public StructString clientCode;
    public StructString remarks;
    public StructString successFlag;


    public StructOpenMfOrderResp(byte[] orgData)
    {
        try {



            transCode = new StructString("transCode", 5, "");
            uniqueRefNo = new StructString("uniqueRefNo", 50, "");
            orderNo = new StructString("orderNo", 20, "");
            userID = new StructString("userID", 20, "");
            memberID = new StructString("memberID", 20, "");
            clientCode = new StructString("clientCode", 10, "");
            remarks = new StructString("remarks", 300, "");
            successFlag = new StructString("successFlag", 1, "");


            fields = new BaseStructure[]{transCode,uniqueRefNo,orderNo,userID,memberID,clientCode,remarks,successFlag};

            data = new StructValueSetter(fields, orgData);

        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
    }

    /**
     * Passes null as orgData, giving an instance with the same field list but no received bytes.
     */
    public StructOpenMfOrderResp()
    {
        this(null);
    }


}
