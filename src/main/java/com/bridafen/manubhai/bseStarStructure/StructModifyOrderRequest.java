/*
 * Describes a modify-order message as a fixed sequence of typed value holders for the StructBase
 * machinery. The constructor runs init, which creates one holder per member with a name and a
 * default value. init then collects all 90 holders into the inherited fields array in declaration
 * order, and only after that is the inherited data setter built over that array. Numbers are
 * StructLong, text is StructString with a width, flags are StructChar, and the two audit times are
 * StructDate. Each instance creates and owns its own holders, so nothing is shared between
 * objects.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructDate;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

/**
 * The fields array and the data member assigned below come from StructBase; this class only fills
 * them in.
 */
public class StructModifyOrderRequest extends StructBase {

    /**
     * Each member is a holder object, not a primitive, and the same instance is stored in fields,
     * so the member and its slot in fields point to one object; assigning a new holder to a member
     * after construction would leave fields still pointing at the old one.
     */
    public StructLong messageId;
    public StructString tableName;
    public StructLong hTransactionCode;
    public StructLong direction;
    public StructLong InternalToken;
    public StructLong ISIN;
    public StructString InstrumentName;
    public StructString symbol;
    public StructString series;
    /**
     * expiryDate is held as a long, unlike createdAt and updatedAt further down, which are
     * StructDate.
     */
    public StructLong expiryDate;
    public StructLong strikePrice;
    public StructString optionType;
    public StructLong messageType;
    public StructLong market;
    public StructLong segment;
    public StructLong source;
    public StructLong destination;
    public StructLong NSEToken;
    public StructLong BSEToken;
    public StructLong originTime;
    public StructLong hPurpose;
    public StructLong id;
    public StructLong timeStamp;
    public StructLong logTime;
    public StructChar alphaChar;
    public StructLong transactionCode;
    public StructLong errorCode;
    public StructLong timeStamp1;
    public StructLong timeStamp2;
    public StructLong usid;
    public StructString participantType;
    public StructLong submitStatus;
    public StructLong orderNumber;
    public StructLong bookType;
    public StructLong setBuySellIndicator;
    public StructLong volume;
    public StructLong volumeRemaining;
    public StructLong disclosedVolume;
    public StructLong disclosedVolumeRemaining;
    public StructLong minimumVolume;
    public StructLong volumeFilledToday;
    public StructLong setPrice;
    public StructLong triggerPrice;
    public StructLong flag;
    public StructLong broker;
    public StructLong traderID;
    public StructLong branchID;
    /**
     * remarks is a StructLong, so it carries a number rather than text, unlike reason and
     * approverRemarks, which are strings.
     */
    public StructLong remarks;
    public StructLong entryDateTime;
    public StructLong lastModifiedDateTime;
    public StructLong usLoginID;
    public StructLong competitorPeriod;
    public StructLong solicitorPeriod;
    public StructChar modifiedCancelledBy;
    public StructLong reasonCode;
    public StructLong auctionNumber;
    public StructString counterPartyBroker;
    public StructChar suspendedSecurity;
    public StructLong goodTillDate;
    public StructString settlor;
    public StructLong proClientIndicator;
    public StructLong settlementPeriod;
    public StructLong calevel;
    public StructChar openClose;
    public StructChar coverUnCover;
    public StructChar giveUpFlag;
    public StructLong purpose;
    public StructLong adminUsID;
    public StructString reason;
    public StructLong status;
    public StructLong expectedApproverID;
    public StructLong ActualApproverID;
    public StructString approverRemarks;
    public StructLong oldVolume;
    public StructLong oldPrice;
    public StructLong createdBy;
    /**
     * createdAt and updatedAt are the only StructDate members; other time-like members such as
     * entryDateTime, lastModifiedDateTime and goodTillDate are longs.
     */
    public StructDate createdAt;
    public StructLong updatedBy;
    public StructDate updatedAt;
    public StructLong field1;
    public StructLong field2;
    public StructLong filed3;
    public StructLong field4;
    public StructLong rawState;
    public StructLong ioc;
    public StructLong auctionID;
    public StructLong blockDeal;
    public StructLong gfdGtc;
    public StructLong price;
    public StructLong sessionKey;

    /**
     * The order of the two steps matters: init assigns fields, so building the StructValueSetter
     * first would hand it whatever fields held before init ran instead of these holders.
     */
    public StructModifyOrderRequest() {
        init();
        this.data = new StructValueSetter(fields);
    }

    /**
     * Every holder gets a default here, so a fresh request has each long at 0, each char at 'Y',
     * each string empty and each date at 0 until callers set values.
     */
    private void init() {
        messageId = new StructLong("messageId",0L);
        // For StructString the numeric argument is the width, 30 here; widths in this class run
        // from 2 for series and optionType up to 1000 for reason.
        tableName = new StructString("tableName ",30,"");
        hTransactionCode = new StructLong("hTransactionCode",0L);
        direction = new StructLong("direction",0L);
        InternalToken = new StructLong("InternalToken",0L);
        ISIN = new StructLong("ISIN",0L);
        InstrumentName = new StructString("InstrumentName ",50,"");
        symbol = new StructString("symbol ",30,"");
        series = new StructString("series ",2,"");
        expiryDate = new StructLong("expiryDate",0L);
        strikePrice = new StructLong("strikePrice",0L);
        optionType = new StructString("optionType ",2,"");
        messageType = new StructLong("messageType",0L);
        market = new StructLong("market",0L);
        segment = new StructLong("segment",0L);
        source = new StructLong("source",0L);
        destination = new StructLong("destination",0L);
        NSEToken = new StructLong("NSEToken",0L);
        BSEToken = new StructLong("BSEToken",0L);
        originTime = new StructLong("originTime",0L);
        hPurpose = new StructLong("hPurpose",0L);
        id = new StructLong("id",0L);
        timeStamp = new StructLong("timeStamp",0L);
        logTime = new StructLong("logTime",0L);
        // StructChar members start at 'Y', not at a blank, so alphaChar, modifiedCancelledBy,
        // suspendedSecurity, openClose, coverUnCover and giveUpFlag all read 'Y' until they are
        // changed.
        alphaChar = new StructChar("alphaChar",'Y');
        transactionCode = new StructLong("transactionCode",0L);
        errorCode = new StructLong("errorCode",0L);
        timeStamp1 = new StructLong("timeStamp1",0L);
        timeStamp2 = new StructLong("timeStamp2",0L);
        usid = new StructLong("usid",0L);
        participantType = new StructString("participantType",20,"");
        submitStatus = new StructLong("submitStatus",0L);
        orderNumber = new StructLong("orderNumber",0L);
        bookType = new StructLong("bookType",0L);
        setBuySellIndicator = new StructLong("setBuySellIndicator",0L);
        volume = new StructLong("volume",0L);
        volumeRemaining = new StructLong("volumeRemaining",0L);
        disclosedVolume = new StructLong("disclosedVolume",0L);
        disclosedVolumeRemaining = new StructLong("disclosedVolumeRemaining",0L);
        minimumVolume = new StructLong("minimumVolume",0L);
        volumeFilledToday = new StructLong("volumeFilledToday",0L);
        setPrice = new StructLong("setPrice",0L);
        triggerPrice = new StructLong("triggerPrice",0L);
        flag = new StructLong("flag",0L);
        broker = new StructLong("broker",0L);
        traderID = new StructLong("traderID",0L);
        branchID = new StructLong("branchID",0L);
        remarks = new StructLong("remarks",0L);
        entryDateTime = new StructLong("entryDateTime",0L);
        lastModifiedDateTime = new StructLong("lastModifiedDateTime",0L);
        usLoginID = new StructLong("usLoginID",0L);
        competitorPeriod = new StructLong("competitorPeriod",0L);
        solicitorPeriod = new StructLong("solicitorPeriod",0L);
        modifiedCancelledBy = new StructChar("modifiedCancelledBy",'Y');
        reasonCode = new StructLong("reasonCode",0L);
        auctionNumber = new StructLong("auctionNumber",0L);
        counterPartyBroker = new StructString("counterPartyBroker",20,"");
        suspendedSecurity = new StructChar("suspendedSecurity",'Y');
        goodTillDate = new StructLong("goodTillDate",0L);
        settlor = new StructString("settlor",70,"");
        proClientIndicator = new StructLong("proClientIndicator",0L);
        settlementPeriod = new StructLong("settlementPeriod",0L);
        calevel = new StructLong("calevel",0L);
        openClose = new StructChar("openClose",'Y');
        coverUnCover = new StructChar("coverUnCover",'Y');
        giveUpFlag = new StructChar("giveUpFlag",'Y');
        purpose = new StructLong("purpose",0L);
        adminUsID = new StructLong("adminUsID",0L);
        // reason, at a width of 1000, and approverRemarks, at 300, are the widest strings; settlor
        // follows at 70.
        reason = new StructString("reason",1000,"");
        status = new StructLong("status",0L);
        expectedApproverID = new StructLong("expectedApproverID",0L);
        ActualApproverID = new StructLong("ActualApproverID",0L);
        approverRemarks = new StructString("approverRemarks",300,"");
        oldVolume = new StructLong("oldVolume",0L);
        oldPrice = new StructLong("oldPrice",0L);
        createdBy = new StructLong("createdBy",0L);
        // StructDate is given the int literal 0, while the long holders take 0L.
        createdAt = new StructDate("createdAt",0);
        updatedBy = new StructLong("updatedBy",0L);
        updatedAt = new StructDate("updatedAt",0);
        field1 = new StructLong("field1",0L);
        field2 = new StructLong("field2",0L);
        filed3 = new StructLong("filed3",0L);
        field4 = new StructLong("field4",0L);
        rawState = new StructLong("rawState",0L);
        ioc = new StructLong("ioc",0L);
        auctionID = new StructLong("auctionID",0L);
        blockDeal = new StructLong("blockDeal",0L);
        gfdGtc = new StructLong("gfdGtc",0L);
        price = new StructLong("price",0L);
        // sessionKey is created last and is also the last entry in fields.
        sessionKey = new StructLong("sessionKey",0L);

        // The order of this array is the order in which the setter receives the holders, and it
        // matches the declaration order above; a new member must be created above and inserted
        // here at the matching position, because a holder left out of this array is never handed
        // to the setter.
        fields = new BaseStructure[]{
                messageId,
                tableName,
                hTransactionCode,
                direction,
                InternalToken,
                ISIN,
                InstrumentName,
                symbol,
                series,
                expiryDate,
                strikePrice,
                optionType,
                messageType,
                market,
                segment,
                source,
                destination,
                NSEToken,
                BSEToken,
                originTime,
                hPurpose,
                id,
                timeStamp,
                logTime,
                alphaChar,
                transactionCode,
                errorCode,
                timeStamp1,
                timeStamp2,
                usid,
                participantType,
                submitStatus,
                orderNumber,
                bookType,
                setBuySellIndicator,
                volume,
                volumeRemaining,
                disclosedVolume,
                disclosedVolumeRemaining,
                minimumVolume,
                volumeFilledToday,
                setPrice,
                triggerPrice,
                flag,
                broker,
                traderID,
                branchID,
                remarks,
                entryDateTime,
                lastModifiedDateTime,
                usLoginID,
                competitorPeriod,
                solicitorPeriod,
                modifiedCancelledBy,
                reasonCode,
                auctionNumber,
                counterPartyBroker,
                suspendedSecurity,
                goodTillDate,
                settlor,
                proClientIndicator,
                settlementPeriod,
                calevel,
                openClose,
                coverUnCover,
                giveUpFlag,
                purpose,
                adminUsID,
                reason,
                status,
                expectedApproverID,
                ActualApproverID,
                approverRemarks,
                oldVolume,
                oldPrice,
                createdBy,
                createdAt,
                updatedBy,
                updatedAt,
                field1,
                field2,
                filed3,
                field4,
                rawState,
                ioc,
                auctionID,
                blockDeal,
                gfdGtc,
                price,
                sessionKey
    };
    }
}
