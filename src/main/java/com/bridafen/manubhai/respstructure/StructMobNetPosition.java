/*
 * Accumulates one net position per scrip, either decoded from bytes or built up by feeding trade
 * confirmations to addTrade. Brought-forward quantity and value count only when withCfd is true. A
 * positive carried amount joins the buy side and a negative one joins the sell side. Totals,
 * averages and profit figures are all recomputed from the raw fields on every call; nothing is
 * cached. The string getters format these figures with Formatter, scaling currency-segment money
 * values by a global multiplier.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;
import java.util.ArrayList;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructDate;
import structure.StructDouble;
import structure.StructInt;
import structure.StructLong;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructMobNetPosition extends StructBase {
	public StructInt scripCode;
	public StructString contract;
	public StructString scripName;
	public StructInt bfdQty;
	public StructInt buyQty;
	public StructInt sellQty;
	public StructDouble bfdValue;
	public StructDouble buyValue;
	public StructDouble sellValue;
	public StructDouble lastRate;
	public StructBoolean withCfd;
	public StructLong brokerOrderId;
	public StructLong exchangeOrderId;
	public StructInt marketLot;
	public StructInt exchSegment;
	public StructShort prodType;
	public StructDate exchTradeTime;
	/**
	 * Holds the distinct exchange trade IDs seen by addTrade. It is not in the fields array, so it
	 * is not part of the byte layout.
	 */
	public ArrayList<String> exchTradeIdsList;
	public StructInt multiplier;
	private final String className = getClass().getName();

	public StructMobNetPosition() {
		super();

		init();

		data = new StructValueSetter(fields);
	}

	public StructMobNetPosition(byte[] byteObjOfStruct) {
		super();
		init();
		try {
			data = new StructValueSetter(fields, byteObjOfStruct);
		} catch (Exception e) {
			GlobalClass.onError("Error in structure: " + className, e);
		}

	}

	private void init() {
		exchTradeIdsList = new ArrayList<String>();
		scripCode = new StructInt("ScripCode", 0);
		contract = new StructString("Contract", 50, "");
		scripName = new StructString("ContractName", 50, "");
		bfdQty = new StructInt("BfdQty", 0);
		buyQty = new StructInt("BuyQty", 0);
		sellQty = new StructInt("SellQty", 0);
		bfdValue = new StructDouble("BfdValue", 0);
		buyValue = new StructDouble("BuyValue", 0);
		sellValue = new StructDouble("SellValue", 0);
		lastRate = new StructDouble("LastRate", 0);
		withCfd = new StructBoolean("WithCfd", false);
		brokerOrderId = new StructLong("BrokerOrderId", 0);
		exchangeOrderId = new StructLong("ExchangeOrderId", 0);
		marketLot = new StructInt("marketLot", 1);
		exchSegment = new StructInt("ExchSegment", 0);
		prodType = new StructShort("ProdType", 0);
		exchTradeTime = new StructDate("", 0);
		multiplier = new StructInt("multiplier", 1);
		// The order of this array is the order passed to StructValueSetter. exchTradeIdsList is
		// not included.
		fields = new BaseStructure[] { scripCode, contract, scripName, bfdQty, buyQty, sellQty, bfdValue, buyValue,
				sellValue, lastRate, withCfd, brokerOrderId, exchangeOrderId, marketLot, exchSegment, prodType,
				exchTradeTime, multiplier };

	}

	/**
	 * A carried-forward quantity is ignored unless withCfd is set.
	 */
	public int getBfdQty() {
		return withCfd.getValue() ? bfdQty.getValue() : 0;
	}

	public double getBfdValue() {
		return withCfd.getValue() ? bfdValue.getValue() : 0;
	}

	/**
	 * Gives the carried average price, and 0 when there is no carried quantity. getTotalPL falls
	 * back to this value when no last rate is known.
	 */
	public double getBfdRate() {
		return getBfdQty() != 0 ? (getBfdValue() / getBfdQty()) : 0;
	}

	/**
	 * Merges one trade confirmation into the position. It adds the trade to the buy, sell or
	 * brought-forward totals and overwrites the identifying fields with the trade's values, so the
	 * last trade wins.
	 */
	public void addTrade(StructMobTradeConf trdObj) {
		scripName.setValue(trdObj.scripName.getValue());
		scripCode.setValue(trdObj.token.getValue());
		// If no market watch entry exists for the scrip, lastRate keeps its previous value.
		StructMktWatch wObj = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode.getValue(), true);
		if (wObj != null) {
			lastRate.setValue(wObj.getLastRate());
		}

		int qty = trdObj.getMktLotTrdQty2();
		// Value is in quantity times price, before the multiplier. Multiplier scaling happens
		// later in getTotBuyValue and getTotSellValue.
		double value = qty * trdObj.getTradePrice();

		// order type 0 = buy, 1 = sell, anything else is brought forward
		if (trdObj.orderType.getValue() == OrderType.BUY.value) {
			buyQty.setValue(buyQty.getValue() + qty);
			buyValue.setValue(buyValue.getValue() + value);

		} else if (trdObj.orderType.getValue() == OrderType.SELL.value) {
			sellQty.setValue(sellQty.getValue() + qty);
			sellValue.setValue(sellValue.getValue() + value);
		} else {
			bfdQty.setValue(bfdQty.getValue() + qty);
			bfdValue.setValue(bfdValue.getValue() + value);
		}

		brokerOrderId.setValue(trdObj.brokerOrderID.getValue());
		exchangeOrderId.setValue(trdObj.exchOrderID.getValue());
		marketLot.setValue(trdObj.marketLot.getValue());
		multiplier.setValue(trdObj.multiplier.getValue());
		exchSegment.setValue(trdObj.exchSegment.getValue());
		prodType.setValue(trdObj.prodType.getValue());
		exchTradeTime.setValue(trdObj.exchTradeTime.getValue());
		// Repeated trade IDs are skipped, so the list holds each ID once.
		if (!exchTradeIdsList.contains(trdObj.exchTradeID.getValue()))
			exchTradeIdsList.add(trdObj.exchTradeID.getValue());
		// The multiplier copied from the trade survives only for MCX; every other segment is
		// forced back to 1.
		if (exchSegment.getValue() != Exch.MCX.value)
			multiplier.setValue(1);

	}

	public int getExchangeSegment() {
		return exchSegment.getValue();

	}

	public int getTotBuyQty() {
		// A long carry adds to buys. Example: bfd 10, buys 5 gives 15.
		return getBfdQty() > 0 ? (getBfdQty() + buyQty.getValue()) : buyQty.getValue();

	}

	public int getTotSellQty() {
		// A short carry is made positive and added to sells. Example: bfd -4, sells 8 gives 12.
		return getBfdQty() < 0 ? (getBfdQty() * -1 + sellQty.getValue()) : sellQty.getValue();
	}

	public int getNetQty() {
		int netQty = getTotBuyQty() - getTotSellQty();
		marketLot.getValue();
		return netQty;
	}

	public double getTotBuyValue() {
		// getBfdValue is 0 without withCfd, so the raw bfdValue is added only when the carry
		// counts.
		double buyValueT = getBfdValue() > 0 ? (bfdValue.getValue() + buyValue.getValue()) : buyValue.getValue();
		return buyValueT * multiplier.getValue();
	}

	public double getTotSellValue() {
		double sellValueT = getBfdValue() < 0 ? (bfdValue.getValue() * -1 + sellValue.getValue()) : sellValue.getValue();
		return sellValueT * multiplier.getValue();
	}

	public double getNetValue() {
		return getTotBuyValue() - getTotSellValue();
	}

	/**
	 * The total value already includes the multiplier, so dividing by quantity times multiplier
	 * gives a per-unit price. Example: 1550 / (15 * 1) = 103.33.
	 */
	public double getAvgBuyPrice() {
		if (getTotBuyQty() == 0) {
			return 0;
		} else {
			return getTotBuyValue() / (getTotBuyQty() * multiplier.getValue());
		}
	}

	public double getAvgSellPrice() {
		if (getTotSellQty() == 0) {
			return 0;
		} else {
			return getTotSellValue() / (getTotSellQty() * multiplier.getValue());
		}
	}

	public double getAvgBfdPrice() {
		if (getBfdQty() == 0) {
			return 0;
		} else {
			return getBfdValue() / getBfdQty();
		}
	}

	/**
	 * Profit on the matched quantity. Example: buys 15 at an average of 103.33 and sells 8 at an
	 * average of 120 give 8 * 16.67 = 133.33.
	 */
	public double getBookedPL() {
		return Math.min(getTotBuyQty(), getTotSellQty()) * (getAvgSellPrice() - getAvgBuyPrice())
				* multiplier.getValue();
	}

	public double getOpenPL() {
		return getTotalPL() - getBookedPL();
	}

	/**
	 * Marks the net quantity at lastRate, or at the carried rate when lastRate is 0, and subtracts
	 * the net cost. Example: net 7 at 110 against a net value of 590 gives 770 - 590 = 180, and
	 * open P&L is then 180 - 133.33 = 46.67.
	 */
	public double getTotalPL() {
		double plValue = (getNetQty() * (lastRate.getValue() != 0 ? lastRate.getValue() : getBfdRate())
				* multiplier.getValue() - (getNetValue()));
		return plValue;
	}

	public double getTotalPLForDisplay() {
		return getTotalPL();
	}

	public double getOpenPLForDisplay() {
		return getOpenPL();
	}

	public double getMTMPLForDisplay() {
		return getMTM();
	}

	public double getBookedPLForDisplay() {
		return getBookedPL();
	}

	/**
	 * Open plus booked equals total P&L. A NaN, for example from a zero multiplier, is shown as 0.
	 */
	public double getMTM() {
		double value = getOpenPL() + getBookedPL();
		return Double.isNaN(value) ? 0 : value;

	}

	public double getNetPrice() {
		return getNetQty() == 0 ? 0 : (getNetValue() / (getNetQty() * multiplier.getValue()));
	}

	/**
	 * Uses only today's buys, without the carry or the multiplier. getSellPrice works the same way
	 * on the sell side.
	 */
	public double getBuyPrice() {
		return buyQty.getValue() == 0 ? 0 : (buyValue.getValue() / buyQty.getValue());

	}

	public double getSellPrice() {
		return sellQty.getValue() == 0 ? 0 : (sellValue.getValue() / sellQty.getValue());
	}

	public String getNetDet() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(exchSegment.getValue());
		return getNetQtyStr() + " @ " + formatter.format(getNetPrice());
	}

	public String getNetQtyStr() {
		return "" + getNetQty();
	}

	public String getNetPriceStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(exchSegment.getValue());
		return formatter.format(getNetPrice());
	}

	/**
	 * A market lot of 0 is treated as 1 to avoid dividing by zero. For the currency segment the
	 * quantity is shown in whole lots by integer division, so 2500 with a lot of 1000 shows as 2.
	 */
	public String getBuyDet() {
		int buyQtyT = buyQty.getValue();
		int markLot = marketLot.getValue();
		if (markLot == 0)
			markLot = 1;
		if (exchSegment.getValue() == Exch.NSECUR.value)
			buyQtyT = buyQtyT / markLot;
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(exchSegment.getValue());
		return buyQtyT + " @ " + formatter.format(getBuyPrice());
	}

	/**
	 * Uses the same lot conversion as getBuyDet, applied to the net quantity.
	 */
	public String showNetQtyStr() {
		int netQtyT = getTotBuyQty() - getTotSellQty();
		int markLot = marketLot.getValue();
		if (markLot == 0)
			markLot = 1;

		if (exchSegment.getValue() == Exch.NSECUR.value)
			netQtyT = netQtyT / markLot;

		return "" + netQtyT;
	}

	public String getSellDet() {
		int sellQtyT = sellQty.getValue();

		int markLot = marketLot.getValue();
		if (markLot == 0)
			markLot = 1;

		if (exchSegment.getValue() == Exch.NSECUR.value)
			sellQtyT = sellQtyT / markLot;
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(exchSegment.getValue());
		return sellQtyT + " @ " + formatter.format(getSellPrice());
	}

	public String getCfdDet() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(getExchangeSegment());
		return getBfdQty() + " @ " + formatter.format(getAvgBfdPrice());
	}

	/**
	 * Money values use formatter 0 rather than the exchange segment formatter. The currency
	 * segment is scaled by GlobalClass.nseCurrencyMultiplierNetPosition; the other value string
	 * getters below follow this same pattern.
	 */
	public String getOpenPLStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getOpenPLForDisplay() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getOpenPLForDisplay());
	}

	public String getTotalPLStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getTotalPLForDisplay() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getTotalPLForDisplay());
	}

	public String getBookedPLStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getBookedPLForDisplay() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getBookedPLForDisplay());
	}

	public String getMTMStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getMTMPLForDisplay() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getMTMPLForDisplay());
	}

	public String getBfdValueStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getBfdValue() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getBfdValue());
	}

	public String getTotBuyValueStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getTotBuyValue() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getTotBuyValue());
	}

	public String getTotSellValueStr() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(0);
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(getTotSellValue() * GlobalClass.nseCurrencyMultiplierNetPosition);
		else
			return formatter.format(getTotSellValue());
	}

	public String getStatus() {
		return getNetQty() == 0 ? "Squared" : "Open";
	}

	/**
	 * Resets only today's buys and sells. The carried quantity and value, lastRate and the
	 * identifying fields stay as they are.
	 */
	public void clearIntraDay() {
		buyQty.setValue(0);
		sellQty.setValue(0);
		buyValue.setValue(0);
		sellValue.setValue(0);
	}

	/**
	 * A product code that matches none of the four known types yields an empty string.
	 */
	public String getProductType() {
		String availableTypes = "";
		if (prodType.getValue() == IntradayDelivery.INTRADAY.value)
			availableTypes = IntradayDelivery.INTRADAY.name;
		else if (prodType.getValue() == IntradayDelivery.DELIVERY.value)
			availableTypes = IntradayDelivery.DELIVERY.name;
		else if (prodType.getValue() == IntradayDelivery.BRACKET.value)
			availableTypes = IntradayDelivery.BRACKET.name;
		else if (prodType.getValue() == IntradayDelivery.COVER.value)
			availableTypes = IntradayDelivery.COVER.name;
		return availableTypes;
	}

	/**
	 * Returns the side that would close the position: a short position gives BUY, and a long or
	 * flat one gives SELL.
	 */
	public OrderType getOrderType() {
		return getNetQty() < 0 ? OrderType.BUY : OrderType.SELL;
	}

	/**
	 * Returns the position's own side, unlike getOrderType. A flat position reports "Sell".
	 */
	public String getOrderTypeForProdConversion() {
		return getNetQty() > 0 ? "Buy" : "Sell";
	}

	public String getlastRate() {
		Formatter fm = new Formatter();
		NumberFormat formatter = fm.getFormatter(exchSegment.getValue());
		if (exchSegment.getValue() == Exch.NSECUR.value)
			return formatter.format(lastRate.getValue());
		else

			return formatter.format(lastRate.getValue());

	}

}
