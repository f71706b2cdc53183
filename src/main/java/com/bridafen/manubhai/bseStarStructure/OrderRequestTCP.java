/*
 * Describes an order request record as private long, string, char and date fields, each starting
 * at zero, an empty string or 'Y'. The constructor runs init, which creates an object for every
 * declared member and then lists fields in the inherited fields array in a fixed sequence running
 * from messageId to sessionKey. The StructValueSetter built next is handed that array. This class
 * defines no accessors for these members; the fields array and setter hold references to the same
 * objects it builds.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructChar;
import structure.StructDate;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class OrderRequestTCP extends StructBase {

	/**
	 * The first twelve members, messageId through optionType, also open the fields array in this
	 * same order.
	 */
	private StructLong messageId;
	private StructString tableName;
	private StructLong hTransactionCode;
	private StructLong direction;
	private StructLong InternalToken, ISIN;
	private StructString InstrumentName, symbol, series;
	private StructLong expiryDate, strikePrice;
	private StructString optionType;

	/**
	 * These twelve longs follow optionType in the array in declared order, ending at logtime,
	 * before alphaChar.
	 */
	private StructLong messageType, market, segment, source, destination,
			NSEToken, BSEToken, originTime, hPurpose, id, timestamp, logtime;
	private StructString alphaChar;
	/**
	 * transactionCode through participantType follow alphaChar in the array in the order declared
	 * here.
	 */
	private StructLong transactionCode, errorCode, timestamp1, timestamp2, usId;
	private StructString participantType;
	/**
	 * These ten longs, submitStatus to volumeFilledToday, follow participantType in the array in
	 * this order.
	 */
	private StructLong submitStatus, ordernumber, bookType, buySellIndicator,
			volume, volumeRemaning, disclosedVolume, disclosedVolumeRemaining,
			minimumvolume, volumeFilledToday;
	/**
	 * price through lastModifiedDateTime are all longs, branchId and remarks included, and keep
	 * this order in the array.
	 */
	private StructLong price, tiggerPrice, flags, broker, traderId, branchId,
			remarks, entryDateTime, lastModifiedDateTime;
	private StructString usLoginId;
	/**
	 * competitorPeriod and solicitorPeriod follow usLoginId in the array, then modifiedCancelledBy
	 * and reasonCode.
	 */
	private StructLong competitorPeriod, solicitorPeriod;
	/**
	 * All five StructChar members start at 'Y' in init: modifiedCancelledBy, suspendedSecurity,
	 * openClose, coverUnCover and giveUpFlag.
	 */
	private StructChar modifiedCancelledBy;
	private StructLong reasonCode, auctionNumber;
	private StructString counterPartyBroker;
	private StructChar suspendedSecurity;
	private StructLong goodTillDate;
	private StructString settlor;
	/**
	 * proClientIndicator and caLevel come after settlor in the array, followed by the three char
	 * members openClose, coverUnCover and giveUpFlag.
	 */
	private StructLong proClientIndicator, settlementPeriod, caLevel;
	private StructChar openClose, coverUnCover, giveUpFlag;
	private StructLong purpose, adminUsId;
	/**
	 * reason takes the largest extra number among the string fields, 1000, while ApproverRemarks
	 * takes 30.
	 */
	private StructString reason;
	private StructLong Status, ExpectedApproverId, ActualApproverId;
	private StructString ApproverRemarks;
	private StructLong OldVolume, OldPrice, CreatedBy;
	/**
	 * CreatedAt and UpdatedAt are dates started at 0; each sits in the array straight after
	 * CreatedBy and UpdatedBy respectively.
	 */
	private StructDate CreatedAt;
	private StructLong UpdatedBy;
	private StructDate UpdatedAt;
	private StructLong Field1;
	/**
	 * These longs, after Field1, close the array in this order, with sessionKey as its last entry.
	 */
	private StructLong Field2, Field3, Field4, RowState, IOC, AuctionId,
			BlockDeal, retentionType, priceInt, sessionKey;

	/**
	 * init has to run before the setter is built, because the setter is given whatever fields
	 * holds at that point.
	 */
	public OrderRequestTCP() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Creates every member with its name and start value; string fields also take an extra number,
	 * from 2 for series and optionType up to 1000 for reason, before their empty default.
	 */
	private void init() {
		messageId = new StructLong("messageId", 0);
		tableName = new StructString("tableName ", 30, "");
		hTransactionCode = new StructLong("hTransactionCode", 0);

		direction = new StructLong("direction", 0);
		InternalToken = new StructLong("InternalToken", 0);
		ISIN = new StructLong("ISIN", 0);
		InstrumentName = new StructString("InstrumentName ", 50, "");
		symbol = new StructString("symbol ", 30, "");
		series = new StructString("series ", 2, "");
		expiryDate = new StructLong("expiryDate", 0);
		strikePrice = new StructLong("strikePrice", 0);
		optionType = new StructString("optionType ", 2, "");

		messageType = new StructLong("messageType", 0);
		market = new StructLong("market", 0);
		segment = new StructLong("segment", 0);
		source = new StructLong("source", 0);
		destination = new StructLong("destination", 0);
		NSEToken = new StructLong("NSEToken", 0);
		BSEToken = new StructLong("BSEToken", 0);
		originTime = new StructLong("originTime", 0);
		hPurpose = new StructLong("hPurpose", 0);
		id = new StructLong("id", 0);
		timestamp = new StructLong("timestamp", 0);
		logtime = new StructLong("logtime", 0);
		alphaChar = new StructString("alphaChar ", 12, "");

		transactionCode = new StructLong("transactionCode", 0);
		errorCode = new StructLong("errorCode", 0);
		timestamp1 = new StructLong("timestamp1", 0);
		timestamp2 = new StructLong("timestamp2", 0);
		usId = new StructLong("usId", 0);
		participantType = new StructString("participantType ", 12, "");

		submitStatus = new StructLong("submitStatus", 0);
		ordernumber = new StructLong("ordernumber", 0);
		bookType = new StructLong("bookType", 0);
		buySellIndicator = new StructLong("buySellIndicator", 0);
		volume = new StructLong("volume", 0);
		volumeRemaning = new StructLong("volumeRemaning", 0);
		disclosedVolume = new StructLong("disclosedVolume", 0);
		disclosedVolumeRemaining = new StructLong("disclosedVolumeRemaining", 0);
		minimumvolume = new StructLong("minimumvolume", 0);
		volumeFilledToday = new StructLong("volumeFailedToday", 0);

		price = new StructLong("price", 0);
		tiggerPrice = new StructLong("tiggerPrice", 0);
		flags = new StructLong("flags", 0);
		broker = new StructLong("broker", 0);
		traderId = new StructLong("traderId", 0);
		branchId = new StructLong("branchId", 0);
		remarks = new StructLong("remarks", 0);
		entryDateTime = new StructLong("entryDateTime", 0);
		lastModifiedDateTime = new StructLong("lastModifiedDateTime", 0);
		usLoginId = new StructString("usLoginId ", 30, "");
		competitorPeriod = new StructLong("competitorPeriod", 0);
		solicitorPeriod = new StructLong("solicitorPeriod", 0);
		modifiedCancelledBy = new StructChar("modifiedCancelledBy", 'Y');
		reasonCode = new StructLong("reasonCode", 0);

		auctionNumber = new StructLong("auctionNumber", 0);
		counterPartyBroker = new StructString("counterPartyBroker ", 20, "");

		suspendedSecurity = new StructChar("suspendedSecurity", 'Y');
		goodTillDate = new StructLong("goodTillDate", 0);
		settlor = new StructString("settlor", 14, "");

		proClientIndicator = new StructLong("proClientIndicator", 0);
		settlementPeriod = new StructLong("settlementPeriod", 0);
		caLevel = new StructLong("caLevel", 0);

		openClose = new StructChar("openClose", 'Y');
		coverUnCover = new StructChar("coverUnCover", 'Y');
		giveUpFlag = new StructChar("giveUpFlag", 'Y');
		purpose = new StructLong("purpose", 0);
		adminUsId = new StructLong("adminUsId", 0);
		reason = new StructString("reason", 1000, "");
		Status = new StructLong("Status", 0);
		ExpectedApproverId = new StructLong("ExpectedApproverId ", 0);
		ActualApproverId = new StructLong("ActualApproverId ", 0);
		ApproverRemarks = new StructString("ApproverRemarks", 30, "");
		OldVolume = new StructLong("OldVolume", 0);
		OldPrice = new StructLong("OldPrice", 0);
		CreatedBy = new StructLong("CreatedBy", 0);
		CreatedAt = new StructDate("CreatedAt", 0);
		UpdatedBy = new StructLong("UpdatedBy ", 0);
		UpdatedAt = new StructDate("UpdatedAt ", 0);

		Field1 = new StructLong("Field1 ", 0);
		Field2 = new StructLong("Field2 ", 0);
		Field3 = new StructLong("Field3 ", 0);
		Field4 = new StructLong("Field4", 0);
		RowState = new StructLong("RowState ", 0);
		IOC = new StructLong("IOC ", 0);
		AuctionId = new StructLong("AuctionId ", 0);
		BlockDeal = new StructLong("BlockDeal ", 0);
		retentionType = new StructLong("retentionType ", 0);
		priceInt = new StructLong("priceInt ", 0);
		sessionKey = new StructLong("sessionKey ", 0);

		// This array is the sequence handed to the setter; it runs from messageId to sessionKey,
		// and moving an entry changes its position in that sequence.
		fields = new BaseStructure[] { messageId, tableName, hTransactionCode,
				direction, InternalToken, ISIN, InstrumentName, symbol, series,
				expiryDate, strikePrice, optionType, messageType, market,
				segment, source, destination, NSEToken, BSEToken, originTime,
				hPurpose, id, timestamp, logtime, alphaChar, transactionCode,
				errorCode, timestamp1, timestamp2, usId, participantType,
				submitStatus, ordernumber, bookType, buySellIndicator, volume,
				volumeRemaning, disclosedVolume, disclosedVolumeRemaining,
				minimumvolume, volumeFilledToday, price, tiggerPrice, flags,
				broker, traderId, branchId, remarks, entryDateTime,
				lastModifiedDateTime, usLoginId, competitorPeriod,
				solicitorPeriod, modifiedCancelledBy, reasonCode, auctionNumber,
				counterPartyBroker, suspendedSecurity, goodTillDate, settlor,
				proClientIndicator, caLevel, openClose, coverUnCover,
				giveUpFlag, purpose, adminUsId, reason, Status,
				ExpectedApproverId, ActualApproverId, ApproverRemarks,
				OldVolume, OldPrice, CreatedBy, CreatedAt, UpdatedBy,
				UpdatedAt, Field1, Field2, Field3, Field4, RowState, IOC,
				AuctionId, BlockDeal, retentionType, priceInt, sessionKey

		};

	}

}
