/*
 * Holds bracket-order margin definitions keyed by category. It turns an order's exchange,
 * instrument, underlying and side into such a category to look up margin, stop-loss safety factor
 * and spread limits. Definitions are loaded through addItems or addItem, and each query method
 * first calls getCategory and then reads the matching definition from the shared map, using
 * built-in defaults when the category is absent. oCOMargin combines three rules and returns the
 * largest: a per-lot minimum, a share of the order price and the stop-loss amount grown by the
 * safety factor. Exceptions are printed and answered with a fallback value rather than thrown.
 */
package com.bridafen.manubhai.sudip.OCO.OCOMargin;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.analytics.Ana_Instrument;
import com.bridafen.manubhai.enums.eUnderlyingType;

import java.util.HashMap;

public class ClsBktOrdMgn {
    /**
     * Maps a category string to its definition; it is filled only by addItem and read by every
     * margin and spread query.
     */
    private HashMap<String, StructBktOrdMgnDef> m_dctBOM = new HashMap();

    /**
     * Keeps the first definition seen for a category and ignores a later one with the same key, so
     * loading again does not replace stored values.
     */
    public void addItem(StructBktOrdMgnDef iItem) {
        try {
            if (!m_dctBOM.containsKey(iItem.category.getValue())) {
                m_dctBOM.put(iItem.category.getValue(), iItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addItems(StructBktOrdMgnDef[] structBktOrdMgnDefs) {
        for (StructBktOrdMgnDef structOCOOrdBkDet : structBktOrdMgnDefs) {
            // Records with an empty category are skipped so they never become a map key.
            if (!structOCOOrdBkDet.category.getValue().equalsIgnoreCase("")) {
                addItem(structOCOOrdBkDet);
            }
        }
    }

    public StructBktOrdMgnDef[] getAllMgnDef() {
        // The order follows the HashMap and is not defined.
        return m_dctBOM.values().toArray(new StructBktOrdMgnDef[0]);
    }

    /**
     * Returns null when no definition exists for the key.
     */
    public StructBktOrdMgnDef getMgnDef(String sKey) {
        if (m_dctBOM.containsKey(sKey)) {
            return m_dctBOM.get(sKey);
        }
        return null;
    }

    /**
     * Without a definition the ratios default to 0.2 and 0.5 and no per-lot floor applies: for
     * price 100 and stop-loss amount 30 the result is max(20, 45) = 45. With a minMargin of 500
     * and a lot size of 10 the floor is 50, so 50 is returned. Returns -1 if anything throws.
     */
    public double oCOMargin(int iExch, String sScrip, String sSeries, int iInstType, int nUlyOrder, int iBuySell, double iOrdPrc, double dnSLAmt, int nLotSiz) {
        try {
            // -1 marks that no per-lot floor was found, so the branch below can tell the two cases
            // apart.
            double iMin = -1;
            String category = getCategory(iExch, sScrip, sSeries, iInstType, nUlyOrder, iBuySell);
            double nMinMgnPer = 0.2;
            double nSafetyFactor = 0.5;
            if (m_dctBOM.containsKey(category)) {
                iMin = m_dctBOM.get(category).minMargin.getValue() / nLotSiz;
                nMinMgnPer = m_dctBOM.get(category).minMarginByPrice.getValue();
                nSafetyFactor = m_dctBOM.get(category).safetyFactor.getValue();
            }
            double oMrg = Math.max(nMinMgnPer * iOrdPrc, dnSLAmt * (nSafetyFactor + 1));
            if (iMin == -1) {
                return oMrg;
            } else {
                return Math.max(iMin, oMrg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * NSE and BSE cash orders keep the series passed in. For other exchanges, a scrip that is
     * itself a key is used in upper case. Derivative exchanges map to a futures category, and only
     * a sell of a non-future moves to the short options category, so an option buy shares the
     * futures definition. For example, an NSEFO index option sell yields IndexShortOptions and a
     * stock option buy yields StockFutures. Unknown exchanges give an empty string, as does any
     * exception.
     */
    public String getCategory(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int Order_Type) {
        try {
            if (iExch == Exch.NSE.value || iExch == Exch.BSE.value) {
                // cash segments keep the series passed in
            } else if (m_dctBOM.containsKey(sScrip)) {
                // The map is checked with the scrip exactly as passed, while the key returned is
                // its upper-case form.
                sSeries = sScrip.toUpperCase();
            } else if (iExch == Exch.NSEFO.value || iExch == Exch.BSEFO.value) {
                if (iNanUlyOrd == eUnderlyingType.INDEX.value) {
                    sSeries = "IndexFutures";
                } else {
                    sSeries = "StockFutures";
                }
                if (iInstType != Ana_Instrument.FUTURE.value) {
                    if (Order_Type == OrderType.SELL.value) {
                        if (iNanUlyOrd == eUnderlyingType.INDEX.value) {
                            sSeries = "IndexShortOptions";
                        } else {
                            sSeries = "StockShortOptions";
                        }
                    }
                }
            } else if (iExch == Exch.NSECUR.value || iExch == Exch.BSECurr.value) {
                sSeries = "CurrFutures";
                if (iInstType != Ana_Instrument.FUTURE.value) {
                    if (Order_Type == OrderType.SELL.value) {
                        sSeries = "CurrShortOptions";
                    }
                }
            } else if (iExch == Exch.MCX.value || iExch == Exch.NCDEX.value||iExch==Exch.NSEComm.value||iExch==Exch.BSEComm.value) {
                sSeries = "CommFutures";
                if (iInstType != Ana_Instrument.FUTURE.value) {
                    if (Order_Type == OrderType.SELL.value) {
                        sSeries = "CommShortOptions";
                    }
                }
            } else {
                sSeries = "";
            }
            return sSeries;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored minMargin for the category as it is, not divided by lot size as in
     * oCOMargin. Returns -1 when no definition matches or an exception occurs. The last int
     * argument goes to getCategory as the buy/sell side.
     */
    public Double minMargin(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int sProdType, double dnAmount) {
        try {
            double minMargin = -1;
            sSeries = getCategory(iExch, sScrip, sSeries, iInstType, iNanUlyOrd, sProdType);
            if (m_dctBOM.containsKey(sSeries)) {
                minMargin = m_dctBOM.get(sSeries).minMargin.getValue();
            }
            return minMargin;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1d;
    }

    /**
     * Returns the price ratio times amount, with a default ratio of 0.2, so an amount of 1000
     * gives 200 without a definition. On an exception the result is the negated amount.
     */
    public Double minMarginByPrice(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int sProdType, double amount) {
        try {
            double minMargin = 0.2;
            sSeries = getCategory(iExch, sScrip, sSeries, iInstType, iNanUlyOrd, sProdType);
            if (m_dctBOM.containsKey(sSeries)) {
                minMargin = m_dctBOM.get(sSeries).minMarginByPrice.getValue();
            }
            return minMargin * amount;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1d * amount;
    }

    /**
     * Grows the stop-loss amount by the safety factor: 40 with the default 0.5 gives 60. An
     * exception during lookup keeps the default factor, so a value is still returned.
     */
    public double mngBasedOnSLAmt(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int Order_Type, double iSLAmt) {
        double safetyFactor = 0.5;
        try {
            sSeries = getCategory(iExch, sScrip, sSeries, iInstType, iNanUlyOrd, Order_Type);
            if (m_dctBOM.containsKey(sSeries)) {
                safetyFactor = m_dctBOM.get(sSeries).safetyFactor.getValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iSLAmt * (safetyFactor + 1);
    }

    /**
     * Both spread queries return 0.001 when the category is absent and on error. Stored values
     * that were built from bytes are already divided by 100000.
     */
    public double minSpread(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int Order_Type) {
        try {
            double minSpread = 0.001;
            sSeries = getCategory(iExch, sScrip, sSeries, iInstType, iNanUlyOrd, Order_Type);
            if (m_dctBOM.containsKey(sSeries)) {
                minSpread = m_dctBOM.get(sSeries).minSpread.getValue();
            }
            return minSpread;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0.001;
    }

    /**
     * Same lookup as minSpread, but it reads minTotalSpread.
     */
    public double minTotSpread(int iExch, String sScrip, String sSeries, int iInstType, int iNanUlyOrd, int Order_Type) {
        try {
            double minTotalSpread = 0.001;
            sSeries = getCategory(iExch, sScrip, sSeries, iInstType, iNanUlyOrd, Order_Type);
            if (m_dctBOM.containsKey(sSeries)) {
                minTotalSpread = m_dctBOM.get(sSeries).minTotalSpread.getValue();
            }
            return minTotalSpread;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0.001;
    }

}
