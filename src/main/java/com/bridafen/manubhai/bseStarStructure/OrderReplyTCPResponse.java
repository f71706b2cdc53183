/*
 * Describes an order reply record as named long, string and date fields, each starting at zero or
 * an empty string. The constructor runs init, which creates an object for every declared member
 * and then lists fields in a fixed sequence in the inherited fields array. The StructValueSetter
 * built afterwards is handed that array. Public members let callers read or set single fields
 * directly, while the array gives the setter its ordered view of the same objects.
 */
package com.bridafen.manubhai.bseStarStructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class OrderReplyTCPResponse extends StructBase {
	/**
	 * Both dates start at 0 and sit late in the array, createdAt right after createdBy and
	 * lastUpdatedAt right after filler.
	 */
	public StructDate createdAt, lastUpdatedAt;
	/**
	 * These eight longs open the array in the order declared here, messageType first and errorCode
	 * eighth.
	 */
	public StructLong messageType, transCode, id, exchange, market, token,
			logTime, errorCode;
	public StructLong orderNumber, bookType, volume, volumeRemaining,
			disclosedVolume;
	public StructLong disclosedVolumeRemaining, volumeFilledToday, price,
			triggerPrice;
	public StructLong flag, broker, traderID;
	/**
	 * branchID is a string between the longs traderID and remarks; init gives it the number 50 and
	 * an empty default.
	 */
	public StructString branchID;
	public StructLong remarks, entryDateTime, lastModifiedDateTime;
	public StructString participantsType;
	public StructLong modifiedCancelledBy, reasonCode, goodTillDate,
			preClientIndicator, AdminUsID;
	public StructString usBackofficeID;
	public StructLong reason, status, expectedApproverID,
			expectedApproverIDBackOfficeID, actualApproverID,
			actualApproverBackofficeID;
	public StructString approverRemark;
	/**
	 * errorMsg is a long, not a string, and follows oldPrice in the array before createdBy.
	 */
	public StructLong oldVolume, oldPrice, errorMsg, createdBy;
	public StructString backofficeID;

	public StructLong lastUpdatedBy, filler;
	/**
	 * field1CAValue and field2 are longs while field3 and field4 are strings given 500 and 254;
	 * all four run in this order in the array.
	 */
	public StructLong field1CAValue, field2;
	public StructString field3, field4;
	public StructLong rawState, usID;
	public StructString backofficeIDStr;
	public StructString symbol, series;
	/**
	 * The names passed in init repeat the member spelling exactly, strickPrice and valumeRemaining
	 * included.
	 */
	public StructLong expiryDate, strickPrice;
	public StructString optionType;
	public StructLong buySellIndicator, remarksInt, auctionNumber;
	public StructString settlor;
	/**
	 * value and the two retentionType longs follow settlor in the array, then logTime1 comes
	 * before lastModifiedDateTimeInt.
	 */
	public StructLong value, retentionType1, retentionType2, lastModifiedDateTimeInt;
	public StructString intraDayCNC;
	public StructLong calavel, totalWt, tradingUnit, valumeRemaining, repoTenure,
			securityType, transferAble, volumeInt, volumeRemainingInt;
	public StructString instrumentType, settlementType, logTime1, logTime2, counterPartyBroker;
	/**
	 * marketInt is placed in the array between intraDayCNC and counterPartyBroker, well apart from
	 * the market long near the start.
	 */
	public StructLong marketInt, priceStr;

	/**
	 * init has to run before the setter is built, because the setter is given whatever fields
	 * holds at that moment.
	 */
	public OrderReplyTCPResponse() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Creates each field with its name and start value; string fields take an extra number before
	 * their empty default, ranging here from 2 for series, optionType and settlementType to 500
	 * for field3 and intraDayCNC.
	 */
	private void init() {
		messageType = new StructLong("messageType", 0);
		transCode = new StructLong("transCode", 0);
		id = new StructLong("id", 0);
		exchange = new StructLong("exchange", 0);
		market = new StructLong("market", 0);
		token = new StructLong("token", 0);
		logTime = new StructLong("logTime", 0);
		errorCode = new StructLong("errorCode", 0);
		orderNumber = new StructLong("orderNumber", 0);
		bookType = new StructLong("bookType", 0);
		volume = new StructLong("volume", 0);
		volumeRemaining = new StructLong("volumeRemaining", 0);
		disclosedVolume = new StructLong("disclosedVolume", 0);
		disclosedVolumeRemaining = new StructLong("disclosedVolumeRemaining", 0);
		volumeFilledToday = new StructLong("volumeFilledToday", 0);
		price = new StructLong("price", 0);
		triggerPrice = new StructLong("triggerPrice", 0);
		flag = new StructLong("flag", 0);
		broker = new StructLong("broker", 0);
		traderID = new StructLong("traderID", 0);
		branchID = new StructString("branchID", 50, "");
		remarks = new StructLong("remarks", 0);
		entryDateTime = new StructLong("entryDateTime", 0);
		lastModifiedDateTime = new StructLong("lastModifiedDateTime", 0);
		participantsType = new StructString("participantsType", 20, "");
		modifiedCancelledBy = new StructLong("modifiedCancelledBy", 0);
		reasonCode = new StructLong("reasonCode", 0);
		goodTillDate = new StructLong("goodTillDate", 0);
		preClientIndicator = new StructLong("preClientIndicator", 0);
		AdminUsID = new StructLong("AdminUsID", 0);
		usBackofficeID = new StructString("usBackofficeID", 30, "");
		reason = new StructLong("reason", 0);
		status = new StructLong("status", 0);
		expectedApproverID = new StructLong("expectedApproverID", 0);

		expectedApproverIDBackOfficeID = new StructLong(
				"expectedApproverIDBackOfficeID", 0);
		actualApproverID = new StructLong("actualApproverID", 0);
		actualApproverBackofficeID = new StructLong(
				"actualApproverBackofficeID", 0);
		approverRemark = new StructString("approverRemark", 300, "");
		oldVolume = new StructLong("oldVolume", 0);
		oldPrice = new StructLong("oldPrice", 0);
		errorMsg = new StructLong("errorMsg", 0);
		createdBy = new StructLong("createdBy", 0);
		backofficeID = new StructString("backofficeID", 30, "");
		// createdAt is built after backofficeID but listed right after createdBy, since the array,
		// not the order of creation, fixes the sequence.
		createdAt = new StructDate("createdAt", 0);
		lastUpdatedBy = new StructLong("lastUpdatedBy", 0);
		filler = new StructLong("filler", 0);
		lastUpdatedAt = new StructDate("lastUpdatedAt", 0);
		field1CAValue = new StructLong("field1CAValue", 0);
		field2 = new StructLong("field2", 0);
		field3 = new StructString("field3", 500, "");
		field4 = new StructString("field4", 254, "");
		rawState = new StructLong("rawState", 0);
		usID = new StructLong("usID", 0);
		backofficeIDStr = new StructString("backofficeIDStr", 30, "");
		instrumentType = new StructString("instrumentType", 50, "");
		symbol = new StructString("symbol", 30, "");
		series = new StructString("series", 2, "");
		expiryDate = new StructLong("expiryDate", 0);
		strickPrice = new StructLong("strickPrice", 0);
		optionType = new StructString("optionType", 2, "");
		buySellIndicator = new StructLong("buySellIndicator", 0);
		remarksInt = new StructLong("remarksInt", 0);
		auctionNumber = new StructLong("auctionNumber", 0);
		settlor = new StructString("settlor", 14, "");
		value = new StructLong("value", 0);
		retentionType1 = new StructLong("retentionType1", 0);
		retentionType2 = new StructLong("retentionType2", 0);
		logTime1 = new StructString("logTime1", 10, "");
		logTime2 = new StructString("logTime2", 10, "");
		lastModifiedDateTimeInt = new StructLong("lastModifiedDateTimeInt", 0);
		intraDayCNC = new StructString("intraDayCNC", 500, "");
		marketInt = new StructLong("marketInt", 0);
		counterPartyBroker = new StructString("counterPartyBroker", 20, "");
		calavel = new StructLong("calavel", 0);
		totalWt = new StructLong("totalWt", 0);
		tradingUnit = new StructLong("tradingUnit", 0);
		valumeRemaining = new StructLong("valumeRemaining", 0);
		settlementType = new StructString("settlementType", 2, "");
		repoTenure = new StructLong("repoTenure", 0);
		securityType = new StructLong("securityType", 0);
		transferAble = new StructLong("transferAble", 0);
		volumeInt = new StructLong("volumeInt", 0);
		volumeRemainingInt = new StructLong("volumeRemainingInt", 0);
		priceStr = new StructLong("priceStr", 0);

		// This array is the sequence the setter receives and does not follow declaration order:
		// symbol and series, declared far down, come after backofficeIDStr and before expiryDate,
		// and priceStr closes the list.
		fields = new BaseStructure[] { messageType, transCode, id, exchange,
				market, token, logTime, errorCode, orderNumber, bookType,
				volume, volumeRemaining, disclosedVolume,
				disclosedVolumeRemaining, volumeFilledToday, price,
				triggerPrice, flag, broker, traderID, branchID, remarks,
				entryDateTime, lastModifiedDateTime, participantsType,
				modifiedCancelledBy, reasonCode, goodTillDate,
				preClientIndicator, AdminUsID, usBackofficeID, reason, status,
				expectedApproverID, expectedApproverIDBackOfficeID,
				actualApproverID, actualApproverBackofficeID, oldVolume,
				oldPrice, errorMsg, createdBy, createdAt, lastUpdatedBy,
				filler, lastUpdatedAt, field1CAValue, field2, field3, field4,
				rawState, usID, backofficeIDStr, symbol, series, expiryDate,
				strickPrice, buySellIndicator, remarksInt, auctionNumber,
				settlor, value, retentionType1, retentionType2,
				logTime1,lastModifiedDateTimeInt ,
				intraDayCNC, marketInt, counterPartyBroker, calavel, totalWt,
				tradingUnit, valumeRemaining, settlementType, repoTenure,
				securityType, transferAble, volumeInt, volumeRemainingInt,
				priceStr

		};

	}
}
