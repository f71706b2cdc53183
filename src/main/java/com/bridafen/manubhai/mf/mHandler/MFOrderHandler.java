/*
 * Holds mutual-fund state for the app: one scheme's details, the lump-sum and SIP order books
 * grouped by transaction code, a password, and data that arrives in several packets (the fist
 * section). Server JSON arrays come in through the set methods, which parse each row into a struct
 * and sort it into a map bucket; the getters then merge buckets according to a selection string.
 * Order and SIP requests are filled field by field into request structs and sent on a background
 * executor while a progress indicator is shown. The fist section buffers raw packets per request
 * id until one whose last element has dc equal to 1 arrives, then turns every buffered packet into
 * Gson objects stored under a request-id and holding-type key.
 */
package com.bridafen.manubhai.mf.mHandler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.google.gson.Gson;
import com.bridafen.manubhai.mf.helper.MFOkListener;
import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.mStruct.StructMFOrderBook;
import com.bridafen.manubhai.mf.mStruct.StructMFOrderDetails;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeDetails;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderReq;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MFOrderHandler {

    /**
     * A single instance that setMFSchemeStruct fills in place, so a reference obtained earlier
     * from getMfSchemeDetails sees later updates.
     */
    private StructMFSchemeDetails mfSchemeDetails = new StructMFSchemeDetails();
    /**
     * Keys are mfTags.MF_SPN_NEW, MF_SPN_MOD, MF_SPN_CXL and MF_SPN_OTHER. They are present only
     * after setOrderBookData has processed a non-empty array; until then get returns null for each
     * of them.
     */
    private HashMap<String, ArrayList<StructMFOrderBook>> mfOrderMap = new HashMap<>();
    /**
     * Same layout as mfOrderMap, but with only the NEW, CXL and OTHER buckets. SIP rows have no
     * modified bucket.
     */
    private HashMap<String, ArrayList<StructSIPOrderBook>> mfSipOrderMap = new HashMap<>();
    /**
     * Static, so one value is shared by every instance. The default "ALL" is the value the two
     * book getters treat as merging the normal buckets.
     */
    public static String mfSpnSelectedItem = "ALL";


    /**
     * Copied into every order and SIP request as the password field, read through
     * ObjectHolder.mfOrderHandler.
     */
    private String mfPassword;

    public void setMFPassword(String password)
    {
        mfPassword = password;
    }

    public String getMfPassword()
    {
        return mfPassword;
    }


    /**
     * Only element 0 is read. If that element has a "dc" key, nothing changes and the previous
     * details stay. A missing tag or an empty array throws JSONException, which is printed. Fields
     * assigned before the failing key keep their new values, so the update can be partial.
     */
    public void setMFSchemeStruct(JSONArray jsonArray)
    {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if(!jsonObject.has("dc"))
            {
                mfSchemeDetails.amcCode.setValue(jsonObject.getString(mfTags.amcCode));
                mfSchemeDetails.amcName.setValue(jsonObject.getString(mfTags.amcName));
                mfSchemeDetails.schemeCode.setValue(jsonObject.getString(mfTags.schemeCode));
                mfSchemeDetails.schemeName.setValue(jsonObject.getString(mfTags.schemeName));
                mfSchemeDetails.schemeIsin.setValue(jsonObject.getString(mfTags.schemeIsin));
                mfSchemeDetails.sipMin.setValue(jsonObject.getString(mfTags.sipMin));
                mfSchemeDetails.sipMax.setValue(jsonObject.getString(mfTags.sipMax));
                mfSchemeDetails.multiplier.setValue(jsonObject.getString(mfTags.multiplier));
                mfSchemeDetails.schemeType.setValue(jsonObject.getString(mfTags.schemeType));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public StructMFSchemeDetails getMfSchemeDetails()
    {
        return mfSchemeDetails;
    }

    /**
     * The stored preference value is split on a literal '|'; it is escaped because split takes a
     * regex. For example "A|B" gives ["A","B"]. An empty stored value gives a list holding one
     * empty string, not an empty list.
     */
    public List<String> getMFMsgList()
    {
        List<String> msgList = new ArrayList<>();
        String resp = ObjectHolder.applicationPreference.getValue("mf_order_resp_msg", "");

        String msg[] = resp.split("\\|");
        for(int i = 0; i < msg.length; i++)
        {
            msgList.add(msg[i]);
        }

        return msgList;

    }



    /**
     * An empty array leaves the existing book untouched. Otherwise the map is cleared and rebuilt:
     * rows with the MF_DC key are skipped, and rows with successFlag 0 go to a bucket by
     * case-insensitive transaction code. Success rows with any other code are dropped, and rows
     * with a nonzero flag go to OTHER.
     */
    public void setOrderBookData(JSONArray orderData)
    {
        try
        {
            if (orderData.length() > 0) {
                ArrayList<StructMFOrderBook> newList = new ArrayList<>();
                ArrayList<StructMFOrderBook> modList = new ArrayList<>();
                ArrayList<StructMFOrderBook> cancelList = new ArrayList<>();
                ArrayList<StructMFOrderBook> otherList = new ArrayList<>();
                // The map is cleared before the loop, but the buckets are only put after it. Any
                // exception thrown mid-loop therefore leaves the book empty rather than showing
                // the old data.
                clearMFOrderBook();
                for (int i = 0; i < orderData.length(); i++) {
                    JSONObject jsonObject = orderData.getJSONObject(i);
                    if (jsonObject.has(mfTags.MF_DC)) {
                    } else {
                        StructMFOrderBook mfOrderBook = getOrderStruct(jsonObject);
                        // An empty or non-numeric flag throws NumberFormatException. The outer
                        // catch handles it and aborts the whole rebuild, not just this row.
                        int successFlag = Integer.parseInt(mfOrderBook.successFlag.getValue());
                        if (successFlag == 0) {
                            if (jsonObject.getString(mfTags.MF_TRANSACTION_CODE).equalsIgnoreCase(mfTags.MF_SPN_NEW)) {
                                newList.add(mfOrderBook);
                            }
                            else if(jsonObject.getString(mfTags.MF_TRANSACTION_CODE).equalsIgnoreCase(mfTags.MF_SPN_MOD)) {
                                modList.add(mfOrderBook);
                            }
                            else if(jsonObject.getString(mfTags.MF_TRANSACTION_CODE).equalsIgnoreCase(mfTags.MF_SPN_CXL)) {
                                cancelList.add(mfOrderBook);
                            }
                        } else {
                            otherList.add(mfOrderBook);
                        }
                    }
                }

                mfOrderMap.put(mfTags.MF_SPN_NEW, newList);
                mfOrderMap.put(mfTags.MF_SPN_MOD, modList);
                mfOrderMap.put(mfTags.MF_SPN_CXL, cancelList);
                mfOrderMap.put(mfTags.MF_SPN_OTHER, otherList);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike setOrderBookData, the map is not cleared first. The three puts overwrite their keys,
     * so an exception mid-loop keeps the previous SIP book intact.
     */
    public void setSIPMFOrderBookData(JSONArray orderData)
    {
        try
        {
            if (orderData.length() > 0) {
                ArrayList<StructSIPOrderBook> newList = new ArrayList<>();
                ArrayList<StructSIPOrderBook> cancelList = new ArrayList<>();
                ArrayList<StructSIPOrderBook> otherList = new ArrayList<>();
                for (int i = 0; i < orderData.length(); i++) {
                    JSONObject jsonObject = orderData.getJSONObject(i);

                    if (jsonObject.has(mfTags.MF_DC)) {

                    } else {
                        StructSIPOrderBook mfOrderBook = getSIPOrderStruct(jsonObject);
                        int successFlag = Integer.parseInt(mfOrderBook.successFlag.getValue());
                        if (successFlag == 0) {
                            if (jsonObject.getString(mfTags.MF_TRANSACTION_CODE).equalsIgnoreCase(mfTags.MF_SPN_NEW)) {
                                newList.add(mfOrderBook);
                            }
                            else if(jsonObject.getString(mfTags.MF_TRANSACTION_CODE).equalsIgnoreCase(mfTags.MF_SPN_CXL)) {
                                cancelList.add(mfOrderBook);
                            }
                        } else {
                            otherList.add(mfOrderBook);
                        }
                    }
                }
                mfSipOrderMap.put(mfTags.MF_SPN_NEW, newList);
                mfSipOrderMap.put(mfTags.MF_SPN_CXL, cancelList);
                mfSipOrderMap.put(mfTags.MF_SPN_OTHER, otherList);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    private void clearMFOrderBook()
    {
        mfOrderMap.clear();
    }

    /**
     * Copies twelve fields. A missing key makes getString throw, which is caught here, so the
     * struct comes back partly filled: fields after the missing key keep their struct defaults.
     */
    private StructMFOrderBook getOrderStruct(JSONObject jsonObject)
    {
        StructMFOrderBook mfOrderBook = new StructMFOrderBook();
        try {
            mfOrderBook.transCode.setValue(jsonObject.getString(mfTags.MF_TRANSACTION_CODE));
            mfOrderBook.orderAmt.setValue(jsonObject.getString(mfTags.MF_AMOUNT));
            mfOrderBook.orderNo.setValue(jsonObject.getString(mfTags.MF_ORDER_NO));
            mfOrderBook.orderTime.setValue(jsonObject.getString(mfTags.MF_ORDER_TIME));
            mfOrderBook.qty.setValue(jsonObject.getString(mfTags.MF_QTY));
            mfOrderBook.schemeCode.setValue(jsonObject.getString(mfTags.MF_SCHEME_CODE));
            mfOrderBook.schemeName.setValue(jsonObject.getString(mfTags.MF_SCHEME_NAME));
            mfOrderBook.successFlag.setValue(jsonObject.getString(mfTags.MF_SUCCESS_FLAG));
            mfOrderBook.uniqueRefNo.setValue(jsonObject.getString(mfTags.MF_UNIQ_REF_NO));
            mfOrderBook.clientCode.setValue(jsonObject.getString(mfTags.MF_CLIENT_CODE));
            mfOrderBook.buySell.setValue(jsonObject.getString(mfTags.MF_BUYSELL));
            mfOrderBook.remarks.setValue(jsonObject.getString(mfTags.MF_REMARKS));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return mfOrderBook;
    }

    /**
     * Copies eighteen fields under the same rule as getOrderStruct: the first missing key stops
     * the copy and the partly filled struct is still returned.
     */
    private StructSIPOrderBook getSIPOrderStruct(JSONObject jsonObject)
    {
        StructSIPOrderBook sipOrderData = new StructSIPOrderBook();
        try {
            sipOrderData.schemeName.setValue(jsonObject.getString(mfTags.MF_SCHEME_NAME));
            sipOrderData.schemeCode.setValue(jsonObject.getString(mfTags.MF_SCHEME_CODE));
            sipOrderData.transCode.setValue(jsonObject.getString(mfTags.MF_TRANSACTION_CODE));
            sipOrderData.successFlag.setValue(jsonObject.getString(mfTags.MF_SUCCESS_FLAG));
            sipOrderData.uniqueRefNo.setValue(jsonObject.getString(mfTags.MF_UNIQ_REF_NO));
            sipOrderData.orderTime.setValue(jsonObject.getString(mfTags.MF_ORDER_TIME));
            sipOrderData.clientCode.setValue(jsonObject.getString(mfTags.MF_CLIENT_CODE));
            sipOrderData.sipRegId.setValue(jsonObject.getString(mfTags.MF_SIP_REG_ID));
            sipOrderData.remarks.setValue(jsonObject.getString(mfTags.MF_REMARKS));
            sipOrderData.installmentAmt.setValue(jsonObject.getString(mfTags.MF_SIP_INST_AMT));
            sipOrderData.startDate.setValue(jsonObject.getString(mfTags.MF_SIP_START_DATE));
            sipOrderData.stopDate.setValue(jsonObject.getString(mfTags.MF_SIP_STOP_DATE));
            sipOrderData.freqType.setValue(jsonObject.getString(mfTags.MF_FREQUENCY_TYPE));
            sipOrderData.noOfInst.setValue(jsonObject.getString(mfTags.MF_SIP_NO_OF_INST));
            sipOrderData.orderNo.setValue(jsonObject.getString(mfTags.MF_ORDER_NO));
            sipOrderData.qty.setValue(jsonObject.getString(mfTags.MF_QTY));
            sipOrderData.buySell.setValue(jsonObject.getString(mfTags.MF_BUYSELL));
            sipOrderData.mfCode.setValue(jsonObject.getString(mfTags.MF_CODE));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return sipOrderData;
    }



    /**
     * A new list is built on each call, so callers can add to or remove from it without changing
     * the map's buckets. The elements themselves are shared. Matching is case-insensitive: "ALL"
     * gives NEW followed by CXL, "NEW" and "CANCELLED" give one bucket each, and any other string
     * gives OTHER. OTHER rows are never part of "ALL".
     */
    public ArrayList<StructSIPOrderBook> getMfSIPOrderBookArrayList(String orderSelectedItem)
    {
        ArrayList<StructSIPOrderBook> mSIPOrderBookList = new ArrayList<>();
        mSIPOrderBookList.clear();

        if(orderSelectedItem.equalsIgnoreCase("ALL"))
        {
            mSIPOrderBookList.addAll(getMfSIPOrderMap().get(mfTags.MF_SPN_NEW));
            mSIPOrderBookList.addAll(getMfSIPOrderMap().get(mfTags.MF_SPN_CXL));
        }
        else if(orderSelectedItem.equalsIgnoreCase("NEW"))
        {
            mSIPOrderBookList.addAll(getMfSIPOrderMap().get(mfTags.MF_SPN_NEW));
        }
        else if(orderSelectedItem.equalsIgnoreCase("CANCELLED"))
        {
            mSIPOrderBookList.addAll(getMfSIPOrderMap().get(mfTags.MF_SPN_CXL));
        }
        else
        {
            mSIPOrderBookList.addAll(getMfSIPOrderMap().get(mfTags.MF_SPN_OTHER));
        }

        return mSIPOrderBookList;
    }


    /**
     * Works like the SIP getter with an extra "MODIFIED" case. "ALL" concatenates NEW, MOD and CXL
     * in that order. For example, with 2 new, 1 modified and 3 cancelled rows, "ALL" returns 6
     * items with the new rows first.
     */
    public ArrayList<StructMFOrderBook> getMfOrderBookArrayList(String orderSelectedItem)
    {
        ArrayList<StructMFOrderBook> mOrderBookList = new ArrayList<>();
        mOrderBookList.clear();

        if(orderSelectedItem.equalsIgnoreCase("ALL"))
        {
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_NEW));
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_MOD));
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_CXL));
        }
        else if(orderSelectedItem.equalsIgnoreCase("NEW"))
        {
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_NEW));
        }
        else if(orderSelectedItem.equalsIgnoreCase("MODIFIED"))
        {
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_MOD));
        }
        else if(orderSelectedItem.equalsIgnoreCase("CANCELLED"))
        {
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_CXL));
        }
        else
        {
            mOrderBookList.addAll(getMfOrderMap().get(mfTags.MF_SPN_OTHER));
        }

        return mOrderBookList;
    }



    /**
     * Returns the live map, so changes made by a caller affect what the list getters return.
     */
    public HashMap<String, ArrayList<StructMFOrderBook>> getMfOrderMap()
    {
        return mfOrderMap;
    }

    public HashMap<String, ArrayList<StructSIPOrderBook>> getMfSIPOrderMap()
    {
        return mfSipOrderMap;
    }





    /**
     * The folioNo parameter is stored in orderId, while the folioNo field itself is sent empty.
     * The client code comes from the login handler, and buySell passes through getBuyOrSell. If
     * any step throws, the stack trace is printed, nothing is sent and no progress is shown.
     */
    public void sendOrderReq( String schemeName, String qty, String orderval,
                             String schemeCd, String transactionType, String buySell, String folioNo)
    {
        try
        {
            StructMFOrderDetails mfOrderDetails = new StructMFOrderDetails();

            mfOrderDetails.transCode.setValue(transactionType);
            mfOrderDetails.orderId.setValue(folioNo);
            mfOrderDetails.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            mfOrderDetails.schemeCd.setValue(schemeCd);
            mfOrderDetails.schemeName.setValue(schemeName);
            mfOrderDetails.buySell.setValue(getBuyOrSell(buySell));
            mfOrderDetails.buySellType.setValue(mfTags.MF_FRESH);
            mfOrderDetails.DPTxn.setValue(mfTags.MF_CDSL);
            mfOrderDetails.orderVal.setValue(orderval);
            mfOrderDetails.Qty.setValue(qty);
            mfOrderDetails.allRedeem.setValue(mfTags.MF_ALLREDEEM_Y);
            mfOrderDetails.folioNo.setValue("");
            mfOrderDetails.remarks.setValue("");
            mfOrderDetails.kycStatus.setValue(mfTags.MF_KYC_Y);
            mfOrderDetails.refNo.setValue("");
            mfOrderDetails.subBrCode.setValue("");
            mfOrderDetails.EUIN.setValue(mfTags.MF_EUIN_NO);
            mfOrderDetails.EUINVal.setValue(mfTags.MF_EUIN_FLAT_Y);
            mfOrderDetails.minRedeem.setValue(mfTags.MF_MIN_REDEMPTION_FLAT_N);
            mfOrderDetails.DPC.setValue(mfTags.MF_DPC_FLAT_N);
            mfOrderDetails.IPAdd.setValue("");
            mfOrderDetails.password.setValue(ObjectHolder.mfOrderHandler.getMfPassword());
            mfOrderDetails.passKey.setValue(mfTags.MF_PASS_KEY);
            mfOrderDetails.parma1.setValue("");
            mfOrderDetails.parma2.setValue("");
            mfOrderDetails.parma3.setValue("");

            // The request code 1302 is passed both to SendDataToServer and to getByteArr, so the
            // two must stay the same.
            SendDataToServer sendNewOrder = new SendDataToServer(GlobalClass.mainContext, null, 1302,
                    mfOrderDetails.data.getByteArr((short) 1302), false);
            // The thread-pool executor lets this request run alongside other AsyncTasks instead of
            // waiting on the serial executor.
            sendNewOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Progress is shown only after the task has been started, so a failure while building
            // the struct never shows it.
            StaticMethods.showProgress();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Follows the same build-and-send pattern as sendOrderReq, but uses request code 1306 for both
     * the constructor and getByteArr. Unlike the lump-sum request, regId, startDate, frequency and
     * installment count come from the caller, and allowedFreq is fixed at "1".
     */
    public void sendSIPOrderReq( String schemeName, String installmentAmt, String schemeCd,
                              String transactionType, String buySell, String startDate,
                              String freqType, String noOfInst, String regId)
    {
        try
        {
            StructSIPOrderReq sipOrderDetailsReq = new StructSIPOrderReq();
            sipOrderDetailsReq.transCode.setValue(transactionType);
            sipOrderDetailsReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            sipOrderDetailsReq.schemeCd.setValue(schemeCd);
            sipOrderDetailsReq.schemeName.setValue(schemeName);
            sipOrderDetailsReq.buySell.setValue(getBuyOrSell(buySell));
            sipOrderDetailsReq.buySellType.setValue(mfTags.MF_FRESH);
            sipOrderDetailsReq.DPTxn.setValue(mfTags.MF_CDSL);
            sipOrderDetailsReq.folioNo.setValue("");
            sipOrderDetailsReq.remarks.setValue("");
            sipOrderDetailsReq.refNo.setValue("");
            sipOrderDetailsReq.subBrCode.setValue("");
            sipOrderDetailsReq.EUIN.setValue(mfTags.MF_EUIN_NO);
            sipOrderDetailsReq.EUINVal.setValue(mfTags.MF_EUIN_FLAT_Y);
            sipOrderDetailsReq.DPC.setValue(mfTags.MF_DPC_FLAT_N);
            sipOrderDetailsReq.IPAdd.setValue("");
            sipOrderDetailsReq.password.setValue(ObjectHolder.mfOrderHandler.getMfPassword());
            sipOrderDetailsReq.passKey.setValue(mfTags.MF_PASS_KEY);
            sipOrderDetailsReq.parma1.setValue("");
            sipOrderDetailsReq.parma2.setValue("");
            sipOrderDetailsReq.parma3.setValue("");
            sipOrderDetailsReq.internalRefNo.setValue("");
            sipOrderDetailsReq.transMode.setValue(mfTags.MF_TRANS_MODE_DEMAT);
            sipOrderDetailsReq.startDate.setValue(startDate);
            sipOrderDetailsReq.freqType.setValue(freqType);
            sipOrderDetailsReq.allowedFreq.setValue("1");
            sipOrderDetailsReq.installmentAmt.setValue(installmentAmt);
            sipOrderDetailsReq.noOfInstallment.setValue(noOfInst);
            sipOrderDetailsReq.firstOrderFlag.setValue(mfTags.MF_FIRST_ORDER_TODAY_YES);
            sipOrderDetailsReq.RegID.setValue(regId);

            SendDataToServer sendSipOrderReq = new SendDataToServer(GlobalClass.mainContext, null, 1306,
                    sipOrderDetailsReq.data.getByteArr((short) 1306), false);
            sendSipOrderReq.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Returns "R" if buySell contains "REDEEM" or "Sell", and "P" otherwise. contains is
     * case-sensitive, so "Sell" gives "R" while "SELL" and "Redeem" give "P". A null argument
     * throws NullPointerException, which the sending method's catch handles, so nothing is sent.
     */
    private String getBuyOrSell(String buySell)
    {
        String buyOrSell = "P";

        if(buySell.contains("REDEEM") || buySell.contains("Sell"))
        {
            buyOrSell = "R";
        }
        return buyOrSell;
    }


    /**
     * The dialog cannot be dismissed by back or by an outside tap. OK dismisses it and then calls
     * okListener.onOk, while NO only dismisses it with no callback. Because show is called
     * directly, this must run on a thread with a Looper, normally the UI thread.
     */
    public void showConfAler(String messeage, final MFOkListener okListener)
    {
        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, android.R.style.Theme_Black));
        builder.setMessage(messeage)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        okListener.onOk();
                    }
                });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        AlertDialog alert11 = builder.create();
        alert11.show();

    }

    ///---------------------------------------fist Data--------------------------------------------

    private HashMap<String, ArrayList<StructBase>> fistData = new HashMap<String, ArrayList<StructBase>>();


    /**
     * Each call buffers the packet. Only when setTempData reports the final packet is the stored
     * list for the key "reqId:" (empty holding type) emptied and refilled from every buffered
     * packet in arrival order, with each packet's last element dropped. clearTempData empties the
     * buffers for every request id, so packets buffered for other ids are discarded too.
     */
    public void setFistData(int reqId, byte[] data, StructBase structure) {
        try {
            if (setTempData(reqId, data)) {
                // This calls the private overload with the same name, which gets or creates the
                // stored list rather than setting anything.
                ArrayList<StructBase> rData = setFistData(reqId, "");

                // The list is cleared in place, so any reference a caller already got from
                // getFistData sees the new rows.
                rData.clear();
                for (byte[] tmpData : getTempData(reqId)) {
                    JSONArray jData = getJsonArr(tmpData);
                    for (int i = 0; i < jData.length(); i++) {
                        String jsString = jData.getJSONObject(i).toString();

                        Gson gson = new Gson();
                        // Gson builds objects of the runtime class of structure, so that argument
                        // only supplies the type. Its own field values are not used.
                        rData.add((StructBase) gson.fromJson(jsString, structure.getClass()));

                    }
                }
                clearTempData();
            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }
    }

    /**
     * Gets or creates the list for the key, so the returned list is always the one kept in
     * fistData.
     */
    private ArrayList<StructBase> setFistData(int reqId, String holdingType) {
        String key = getKey(reqId, holdingType);
        ArrayList<StructBase> rData = fistData.get(key);

        if (rData == null) {
            rData = new ArrayList<StructBase>();
            fistData.put(key, rData);
        }

        return rData;
    }

    /**
     * For example, reqId 12 with "Equity" gives "12:equity". Lowercasing makes holding-type
     * lookups ignore case. A null holdingType throws NullPointerException.
     */
    private String getKey(int reqId, String holdingType) {
        return reqId + ":" + holdingType.toLowerCase();
    }

    private void clearTempData() {
        tempData.clear();
    }

    /**
     * Packets wait here, grouped by request id, until clearTempData runs after a final packet is
     * processed.
     */
    private HashMap<Integer, ArrayList<byte[]>> tempData = new HashMap<Integer, ArrayList<byte[]>>();

    /**
     * Returns null for an id with nothing buffered. The callers only use it after setTempData has
     * added a packet for that id.
     */
    private ArrayList<byte[]> getTempData(int reqId) {
        return tempData.get(reqId);
    }

    /**
     * The bytes are decoded with the platform default charset. Every element except the last is
     * copied, so a packet of 3 elements gives elements 0 and 1. A parse failure is reported
     * through showException and an empty array is returned.
     */
    private JSONArray getJsonArr(byte[] temp) {
        JSONArray jArray = new JSONArray();

        try {
            String jsonData = new String(temp);

            JSONArray jsonList = new JSONArray(jsonData);

            // the last element is the "dc" marker and is skipped
            for (int i = 0; i < jsonList.length() - 1; i++) {
                jArray.put(i, jsonList.get(i));
            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }

        return jArray;
    }

    /**
     * Reads "dc" from the last element; the result is true only when it equals 1. The packet is
     * stored whether or not it is final. If parsing fails (bad JSON, an empty array, no dc key, or
     * non-numeric dc), the exception is shown, the packet is not stored and false is returned. For
     * example, packets with dc 0, 0, 1 return false, false, true, with three packets buffered by
     * the end.
     */
    private boolean setTempData(int reqId, byte[] temp) {
        boolean finised = false;

        try {
            String jsonData = new String(temp);

            JSONArray jsonList = new JSONArray(jsonData);

            int dc = getInt(jsonList.getJSONObject(jsonList.length() - 1).getString("dc"));

            if (dc == 1) {
                finised = true;
            }

            ArrayList<byte[]> tData = tempData.get(reqId);

            if (tData == null) {
                tData = new ArrayList<byte[]>();
                tempData.put(reqId, tData);
            }

            tData.add(temp);
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }

        return finised;
    }

    /**
     * An empty string gives 0 instead of an exception. Any other non-numeric text throws
     * NumberFormatException, and null throws NullPointerException.
     */
    public int getInt(String data) {
        if (!data.equalsIgnoreCase(""))
            return Integer.parseInt(data);
        else
            return 0;
    }

    /**
     * Returns the stored list itself when the key exists. For an unknown key it returns a fresh
     * list that is not stored, so anything added to it is lost.
     */
    public ArrayList<StructBase> getFistData(int reqId, String holdingType) {
        ArrayList<StructBase> rData = fistData.get(getKey(reqId, holdingType));

        if (rData == null) {
            rData = new ArrayList<StructBase>();
        }

        return rData;
    }

    /**
     * Works like setFistData, but takes the holding type for the key from the first row, which
     * must be a StructHoldingDetails or the cast throws. On that exception, false is returned and
     * the buffers are kept. It returns true once a final packet is handled, even with zero rows;
     * in that case the stored list is left unchanged but the buffers are still cleared.
     */
    public boolean setFistDetailsData(int reqId, byte[] mailList, StructBase structure) {
        boolean processed = false;

        try {
            if (setTempData(reqId, mailList)) {
                ArrayList<StructBase> rData = new ArrayList<StructBase>();
                ArrayList<byte[]> tmpDataList = getTempData(reqId);
                for (byte[] tmpData : tmpDataList) {
                    JSONArray jData = getJsonArr(tmpData);

                    for (int i = 0; i < jData.length(); i++) {
                        String jsString = jData.getJSONObject(i).toString();

                        Gson gson = new Gson();
                        rData.add((StructBase) gson.fromJson(jsString, structure.getClass()));

                    }
                }

                if (rData.size() > 0) {
                    // Only the first row's holding type decides the key, and all rows are stored
                    // under it. The existing list is emptied and refilled in place so earlier
                    // references stay valid.
                    ArrayList<StructBase> rData1 = setFistData(reqId, ((StructHoldingDetails) rData.get(0)).getHoldingType());
                    rData1.clear();
                    rData1.addAll(rData);
                }

                clearTempData();
                processed = true;
            }
        } catch (Exception ex) {
            StaticMethods.showException(ex);
        }

        return processed;
    }

}
