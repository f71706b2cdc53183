/*
 * Decodes a client login reply into char flags that default to 'N', client and broker strings, a
 * server date, integer addresses, port and segment shorts, message text and a 544-character user
 * info block. The byte constructor keeps the raw bytes in orgData, runs init and then lets
 * StructValueSetter fill the fields listed in the fields array. The no-argument constructor does
 * neither, so its fields and data stay null.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructClientLoginResp extends StructBase {

    public BaseStructure[] fields;

    //output
    public StructChar charSuccess;
    public StructString clientName;
    public StructString transPwd;
    public StructChar charAdminPwdReset;
    public StructInt intServerDt;
    public StructShort shortSeg4Trading;
    public StructShort shortSeg4Viewing;
    public StructShort shortMaxScripsInMW;
    public StructString LastLoginMacID;
    public StructInt intLastLoginIP;
    public StructInt intAuthIP;
    public StructInt intRCHIP;
    public StructInt intBCHIP;
    public StructShort shortIntPort;
    public StructShort shortBCastPort;
    public StructShort shortClientType;
    public StructString brokerID;
    public StructString msg;
    public StructInt intLastPwdModify;
    public StructInt intLastTransPwdModify;
    public StructShort shortBranchID;
    public StructInt intECIP;
    public StructString userInfo;
    public StructChar charIsTMDefined;
    public StructChar charIsTM;
    public StructChar charIsIDBound;
    public StructChar charProAllowed;
    public StructChar charRights;
    public StructString clientCode;
    public StructInt intLastLogin;

    private String className = this.getClass().getName();

    /**
     * Runs no init, so every field and the data holder stay unassigned.
     */
    public StructClientLoginResp() {
    }

    public StructClientLoginResp(byte[] data) {
        // The raw bytes are stored before parsing, so orgData holds them even when parsing fails.
        this.orgData = data;
        try {
            init();
            this.data = new StructValueSetter(fields, data);
        } catch (Exception e) {
            // The error is logged and swallowed, and the caller still gets an object whose data
            // may be unset.
            GlobalClass.onError("Error in structure: " + className, e);
        }
    }

    /**
     * Creates each field with its label, its width for strings and its default, and must run
     * before the fields array is handed to StructValueSetter.
     */
    private void init() {
        // Every char flag here starts as 'N', so a reply that was never filled reads as failed,
        // with no flags set.
        this.charSuccess = new StructChar("charSuccess", 'N');/*Failed*/
        this.clientName = new StructString("clientName", 50, "");
        this.transPwd = new StructString("transPwd", 40, "");
        this.charAdminPwdReset = new StructChar("charAdminPwdreset", 'N');
        this.intServerDt = new StructInt("intServerDt", 0);
        this.shortSeg4Trading = new StructShort("shortSeg4Trading", 0);
        this.shortSeg4Viewing = new StructShort("shortSeg4Viewing", 0);
        this.shortMaxScripsInMW = new StructShort("shortMaxScripsInMW", 0);
        this.LastLoginMacID = new StructString("LastLoginMacID", 20, "");
        this.intLastLoginIP = new StructInt("intLastLoginIP", 0);
        this.intAuthIP = new StructInt("intAuthIP", 0);
        this.intRCHIP = new StructInt("intRCHIP", 0);
        this.intBCHIP = new StructInt("intBCHIP", 0);
        this.shortIntPort = new StructShort("shortIntPort", 0);
        this.shortBCastPort = new StructShort("shortBCastPort", 0);
        this.shortClientType = new StructShort("shortClientType", 0);
        this.brokerID = new StructString("brokerID", 10, "");
        this.msg = new StructString("msg", 60, "");
        this.intLastPwdModify = new StructInt("intLastPwdModify", 0);
        this.intLastTransPwdModify = new StructInt("intLastTransPwdModify", 0);
        this.shortBranchID = new StructShort("shortBranchID", 0);
        this.intECIP = new StructInt("intECIP", 0);
        this.userInfo = new StructString("charUserInfo", 544, "");
        this.charIsTMDefined = new StructChar("charIsTMDefined", 'N');
        this.charIsTM = new StructChar("charIsTM", 'N');
        this.charIsIDBound = new StructChar("charIsIDBound", 'N');
        this.charProAllowed = new StructChar("charProAllowed", 'N');
        this.charRights = new StructChar("charRights", 'N');
        this.clientCode = new StructString("clientCode", 12, "");
        // This array, not the declaration order, is what StructValueSetter receives, and only the
        // fields listed here take values from the bytes. A field's position in this list is what
        // counts when matching the reply layout.
        this.fields = new BaseStructure[]{this.charSuccess, this.clientName, this.transPwd,
            this.charAdminPwdReset, this.intServerDt, this.shortSeg4Trading, this.shortSeg4Viewing,
            this.shortMaxScripsInMW, this.LastLoginMacID, this.intAuthIP, this.intRCHIP, this.intBCHIP,
            this.shortIntPort, this.shortBCastPort, this.shortClientType, this.brokerID, this.msg,
            this.intLastPwdModify, this.intLastTransPwdModify, this.shortBranchID, this.intECIP, this.userInfo,
            this.charIsTMDefined, this.charIsTM, this.charIsIDBound,
            this.charProAllowed, this.charRights, this.clientCode};
    }

}
