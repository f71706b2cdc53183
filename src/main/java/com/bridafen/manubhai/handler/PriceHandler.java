/*
 * Sends option price calculation requests with code 21 and holds the decoded
 * StructOptionCalcPrice. The call, put, future and cash prices can then be shown in text views.
 * The price comes either from bytes, through the constructor or setPrice, or from a given struct.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;
import android.widget.TextView;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.analytics.Ana_Expiry;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.analytics.StructStrikePriceReq;
import com.bridafen.manubhai.respstructure.analytics.StructOptionCalcPrice;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class PriceHandler implements ReqSent {
    private StructOptionCalcPrice price;

    public PriceHandler(byte[] data) {
        price = new StructOptionCalcPrice(data);
    }

    public PriceHandler() {
        price = new StructOptionCalcPrice();
    }

    public void sendPriceReq(String scripName, String cpType, Ana_Expiry analyticsExpiry, int strikePrice, boolean loadData, boolean selected) {
        try {
            // An empty scrip name, compared ignoring case, sends nothing.
            if (!scripName.equalsIgnoreCase("")) {
                int expiry = ObjectHolder.expiryHandler.getExpiry(analyticsExpiry.value);
                StructStrikePriceReq req = new StructStrikePriceReq();
                String clCode = "";
                // The client code is sent only when selected is true. The stocks flag is 0 when
                // selected and 1 otherwise.
                if (selected)
                    clCode = ObjectHolder.loginHandler.getClCode();

                req.clCode.setValue(clCode);
                req.scripName.setValue(scripName);
                req.cpType.setValue(cpType);
                req.expiry.setValue(expiry);
                req.strikePrice.setValue(strikePrice);
                int stockCode = 0;
                if (selected) {
                    stockCode = 0;
                } else {
                    stockCode = 1;
                }
                req.stocks.setValue(stockCode);
                // 21 is used both as the header code and as the dispatch code.
                byte[] arr = req.data.getByteArr((short) 21);
                new SendDataToServer(GlobalClass.mainContext, this, 21, arr, loadData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    public void refreshPrice(TextView txtCallValue, TextView txtPutValue, TextView txtFutureValue, TextView txtCashValue) {
        // Each value is formatted with Formatter.getTwoDigitFormatter. A failure is logged, and
        // views set before it keep their new text.
        try {
            txtCallValue.setText(Formatter.getTwoDigitFormatter(price.callPrice.getValue()));
            txtPutValue.setText(Formatter.getTwoDigitFormatter(price.putPrice.getValue()));
            txtFutureValue.setText(Formatter.getTwoDigitFormatter(price.futurePrice.getValue()));
            txtCashValue.setText(Formatter.getTwoDigitFormatter(price.cashPrice.getValue()));
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    public StructOptionCalcPrice getPrice() {
        // price is null only after setPrice was given null. A blank struct then replaces it.
        if (price == null)
            price = new StructOptionCalcPrice();
        return price;
    }

    public void setPrice(StructOptionCalcPrice price) {
        this.price = price;
    }

    public void setPrice(byte[] data) {
        price = new StructOptionCalcPrice(data);
    }

    @Override
    public void reqSent(int msgCode) {

    }
}
