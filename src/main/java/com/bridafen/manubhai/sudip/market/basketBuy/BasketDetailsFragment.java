package com.bridafen.manubhai.sudip.market.basketBuy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.customWidget.numberPicker.NumberPicker;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scrips of the basket chosen in BasketListFragment (reply 801), one row each with the LTP, a
 * quantity picker (steps of the market lot) and a remove button. The rows still in the basket are
 * kept in rowsMap by scrip code; "Buy" opens BasketBuyFragment, which orders every row in it.
 * Rate updates (5001) refresh the LTPs and the margin reply (40) shows the available margin.
 */
public class BasketDetailsFragment extends Fragment implements ReqSent {

    /**
     * Basket replies (801), rate updates (5001) and margin (40) while this screen exists.
     */
    public static Handler uiHandler;

    /**
     * Rows of the basket to buy, by scrip code. Each row holds R.id.ltp, R.id.numberPicker and
     * R.id.remove, whose tag is the row's BasketDetailsStruct.
     */
    public static Map<Integer, View> rowsMap = new LinkedHashMap<>();

    private static int basketCode;
    private static String basketName = "";

    private LinearLayout rowsLayout;
    private TextView marginView;
    private int textColor, lightColor;

    public BasketDetailsFragment() {
    }

    public static BasketDetailsFragment newInstance() {
        return new BasketDetailsFragment();
    }

    /**
     * Basket the next details screen shows.
     */
    static void selectBasket(int code, String name) {
        basketCode = code;
        basketName = name == null ? "" : name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        try {
            textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            lightColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
            int pad = dp(8);
            root.setPadding(pad, pad, pad, pad);

            TextView title = new TextView(context);
            title.setText(basketName);
            title.setTextSize(18);
            title.setTextColor(textColor);
            root.addView(title);

            marginView = new TextView(context);
            marginView.setTextColor(lightColor);
            root.addView(marginView);

            ScrollView scrollView = new ScrollView(context);
            rowsLayout = new LinearLayout(context);
            rowsLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(rowsLayout);
            root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            Button buy = new Button(context);
            buy.setText(getString(R.string.basket_buy));
            buy.setTextColor(textColor);
            buy.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowsMap.isEmpty()) {
                        GlobalClass.showCustomToast(GlobalClass.mainContext, "The basket has no scrips");
                    } else {
                        GlobalClass.displayView(eMenu.BASKET_BUY);
                    }
                }
            });
            root.addView(buy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            uiHandler = new UIHandler();
            if (ObjectHolder.basketBuyHandler == null) {
                ObjectHolder.basketBuyHandler = new BasketBuyHandler();
            }
            // Asks for the details when they are not cached; the 801 reply builds the rows.
            buildRows(ObjectHolder.basketBuyHandler.getBasketDetails(basketCode));
            showMargin();
            sendMarginReq();
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void sendMarginReq() {
        try {
            MarginInfoRequest marginReq = new MarginInfoRequest();
            marginReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 40, marginReq.data.getByteArr((short) 40), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private void showMargin() {
        if (ObjectHolder.mgnInfoRes != null) {
            marginView.setText("Available margin: " + ObjectHolder.mgnInfoRes.getMarginAvailableForTrading());
        }
    }

    private void buildRows(ArrayList<BasketDetailsStruct> details) {
        rowsMap.clear();
        rowsLayout.removeAllViews();
        for (BasketDetailsStruct detail : details) {
            View row = createRow(detail);
            rowsMap.put(detail.scripCode.getValue(), row);
            rowsLayout.addView(row);
        }
    }

    private View createRow(final BasketDetailsStruct detail) {
        Context context = getActivity();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        row.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());

        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.VERTICAL);
        TextView scripName = new TextView(context);
        scripName.setText(detail.scripName.getValue());
        scripName.setTextColor(textColor);
        nameLayout.addView(scripName);
        TextView ltp = new TextView(context);
        ltp.setId(R.id.ltp);
        ltp.setText(Formatter.getTwoDigitFormatter(detail.ltp.getValue()));
        ltp.setTextColor(textColor);
        nameLayout.addView(ltp);
        row.addView(nameLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        int lot = Math.max(1, detail.mktLot.getValue());
        NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setId(R.id.numberPicker);
        numberPicker.setMin(lot);
        numberPicker.setStep(lot);
        numberPicker.setCurrentQty(lot);
        row.addView(numberPicker);

        TextView remove = new TextView(context);
        remove.setId(R.id.remove);
        remove.setTag(detail);
        remove.setText("Remove");
        remove.setTextColor(lightColor);
        remove.setPadding(dp(12), dp(8), 0, dp(8));
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View removed = rowsMap.remove(detail.scripCode.getValue());
                if (removed != null) {
                    rowsLayout.removeView(removed);
                }
            }
        });
        row.addView(remove);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dp(4);
        row.setLayoutParams(params);
        return row;
    }

    /**
     * Shows the new LTP of the scrip, green when it rose and red when it fell.
     */
    private void refreshRate(StructMktWatch mktWatch) {
        View row = rowsMap.get(mktWatch.token.getValue());
        if (row == null) {
            return;
        }
        TextView ltp = row.findViewById(R.id.ltp);
        BasketDetailsStruct detail = (BasketDetailsStruct) row.findViewById(R.id.remove).getTag();
        float newRate = mktWatch.getLastRate();
        float oldRate = parse(ltp.getText().toString());
        detail.ltp.setValue(newRate);
        if (newRate > oldRate) {
            ltp.setTextColor(getResources().getColor(R.color.tick_up_color));
        } else if (newRate < oldRate) {
            ltp.setTextColor(getResources().getColor(R.color.tick_down_color));
        }
        ltp.setText(Formatter.getTwoDigitFormatter(newRate));
    }

    private static float parse(String text) {
        try {
            return Float.parseFloat(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    switch (b.getInt("msgCode")) {
                        case 801:
                            StaticMethods.dismissProgress();
                            buildRows(ObjectHolder.basketBuyHandler.getBasketDetails(basketCode));
                            break;
                        case 5001:
                            byte[] data = b.getByteArray("orgData");
                            if (data != null) {
                                refreshRate(new StructMktWatch(data));
                            }
                            break;
                        case 40:
                            showMargin();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }
}
