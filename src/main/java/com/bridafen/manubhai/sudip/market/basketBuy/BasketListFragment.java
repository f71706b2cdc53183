package com.bridafen.manubhai.sudip.market.basketBuy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.List;

/**
 * The client's baskets (reply 800). Tapping a basket opens its scrips in BasketDetailsFragment.
 * While the details are shown, TCPClient sends the rate updates (5001) of basket scrips here; they
 * are stored in BasketBuyHandler and passed on to the details screen.
 */
public class BasketListFragment extends Fragment {

    /**
     * Basket replies (800) and basket-scrip rate updates (5001); null once this screen is gone.
     */
    public static Handler uiHandler;

    private LinearLayout listLayout;
    private int textColor, lightColor;

    public BasketListFragment() {
    }

    public static BasketListFragment newInstance() {
        return new BasketListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        ScrollView scrollView = new ScrollView(context);
        try {
            textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            lightColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
            listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(8);
            listLayout.setPadding(pad, pad, pad, pad);
            scrollView.addView(listLayout);

            uiHandler = new UIHandler();
            if (ObjectHolder.basketBuyHandler == null) {
                ObjectHolder.basketBuyHandler = new BasketBuyHandler();
            }
            // Asks for the list when none is cached; the 800 reply redraws it.
            refreshList(ObjectHolder.basketBuyHandler.getBasketList());
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void refreshList(List<BasketStruct> baskets) {
        listLayout.removeAllViews();
        if (baskets.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText("No baskets");
            empty.setTextColor(lightColor);
            listLayout.addView(empty);
            return;
        }
        for (final BasketStruct basket : baskets) {
            TextView row = new TextView(getActivity());
            row.setText(basket.basketName.getValue());
            row.setTextColor(textColor);
            row.setTextSize(16);
            row.setPadding(dp(12), dp(14), dp(12), dp(14));
            row.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketDetailsFragment.selectBasket(basket.basketCode.getValue(), basket.basketName.getValue());
                    GlobalClass.displayView(eMenu.BASKET_DETAILS);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = dp(6);
            listLayout.addView(row, params);
        }
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    switch (b.getInt("msgCode")) {
                        case 800:
                            StaticMethods.dismissProgress();
                            refreshList(ObjectHolder.basketBuyHandler.getBasketList());
                            break;
                        case 5001:
                            byte[] data = b.getByteArray("orgData");
                            if (data != null) {
                                ObjectHolder.basketBuyHandler.refreshBasketDetails(new StructMktWatch(data));
                                Handler details = BasketDetailsFragment.uiHandler;
                                if (details != null) {
                                    Message forward = Message.obtain(details);
                                    forward.setData(b);
                                    details.sendMessage(forward);
                                }
                            }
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
