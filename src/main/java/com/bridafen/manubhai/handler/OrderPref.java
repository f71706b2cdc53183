/*
 * Loads order-entry defaults from shared preferences into static fields that all code reads. Until
 * loadSharedPrefValues runs, the initial values apply. Stored text matching none of the known
 * options leaves that field unchanged.
 */
package com.bridafen.manubhai.handler;

import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class OrderPref {
    public static int Order_Type = 0;
    public static int Limit_Price = 1;
    public static int Order_Qty = 0;
    public static String defaultQty = "";
    public static boolean showOrderConfirmation = true;
    public static boolean showOrderRejection = true;
    public static boolean showIntraday = true;

    public void loadSharedPrefValues() {
        try {
            if (ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderType", "") != null) {
                String order_Type = ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderType", "");
                // Comparison ignores case. Any other stored text, including the default, keeps the
                // current Order_Type.
                if (order_Type.equalsIgnoreCase("Limit")) {
                    Order_Type = 0;
                } else if (order_Type.equalsIgnoreCase("Market")) {
                    Order_Type = 1;
                }
            }
            if (ObjectHolder.applicationPreference.getSharedPrefFromTag("LimitPrice", "") != null) {
                String limit_Price = ObjectHolder.applicationPreference.getSharedPrefFromTag("LimitPrice", "");
                if (limit_Price.equalsIgnoreCase("BestBidOff")) {
                    Limit_Price = 1;
                } else if (limit_Price.equalsIgnoreCase("MarketPrice")) {
                    Limit_Price = 0;
                }
            }
            if (ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderQty", "") != null) {
                String orderQtyValue = ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderQty", "");
                if (orderQtyValue.equalsIgnoreCase("TouchLineQty")) {
                    Order_Qty = 0;
                } else if (orderQtyValue.equalsIgnoreCase("MarketLotQty")) {
                    Order_Qty = 1;
                    // defaultQty is read only for MarketLotQty. Otherwise it keeps its earlier
                    // value.
                    defaultQty = ObjectHolder.applicationPreference.getSharedPrefFromTag("DefaultQty", "");
                }
            }
            if (ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderConfirm", true)) {
                showOrderConfirmation = true;
            } else {
                showOrderConfirmation = false;
            }
            if (ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderReject", true)) {
                showOrderRejection = true;
            } else {
                showOrderRejection = false;
            }
            // A stored 0 shows intraday, and any other value hides it.
            int pType = ObjectHolder.applicationPreference.getSharedPrefFromTag("product_type_setting", 0);
            if (pType == 0) {
                showIntraday = true;
            } else {
                showIntraday = false;
            }
        } catch (Exception ex) {
            // An exception stops the remaining reads, so later fields keep their earlier values.
            GlobalClass.onError("Error in setting order prefferences settings", ex);
        }
    }
}
