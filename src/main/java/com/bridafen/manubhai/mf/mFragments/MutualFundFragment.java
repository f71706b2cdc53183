/*
 * Shows the mutual fund menu with four tiles: purchase, order book, messages and reports. Each
 * tile label uses the corbel.ttf font from the app assets. A tap on a tile passes the matching
 * eMenu value to GlobalClass.displayView, and the order-book tile leads to the SIP order book
 * list.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MutualFundFragment extends Fragment implements View.OnClickListener {

    private static String ARG_PARAM1 = "arg_param1";
    /**
     * This holds the inflated layout. init reads it, so init must run after inflation.
     */
    private View view;

    public MutualFundFragment() {
        // Required empty public constructor
    }

    public static MutualFundFragment newInstance(int param) {
        MutualFundFragment f = new MutualFundFragment();
        try {
            Bundle b = new Bundle();
            b.putInt(ARG_PARAM1, param);
            f.setArguments(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation or init throws, the exception is only printed. The returned view may
            // then be null or only partly set up.
            view = inflater.inflate(R.layout.mutualfund_screen, container, false);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        TitleHandler t = new TitleHandler();
        t.setTitle(view, "MUTUAL FUND");
        // The font file is loaded from assets each time the view is created, and the same Typeface
        // is shared by the four labels.
        Typeface tf = Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), "corbel.ttf");
        TextView mf_purchase_text = view.findViewById(R.id.mf_purchase_tv);
        TextView mf_orderBook_text = view.findViewById(R.id.mf_orderBook_tv);
        TextView mf_Messages_text = view.findViewById(R.id.mf_Messages_tv);
        TextView mf_reports_text = view.findViewById(R.id.mf_report_tv);
        mf_purchase_text.setTypeface(tf);
        mf_orderBook_text.setTypeface(tf);
        mf_Messages_text.setTypeface(tf);
        mf_reports_text.setTypeface(tf);
        // The click listeners are attached to the tile containers, not the text views, so the
        // whole tile is tappable.
        view.findViewById(R.id.mf_purchase_lin).setOnClickListener(this);
        view.findViewById(R.id.mf_orderBook_lin).setOnClickListener(this);
        view.findViewById(R.id.mf_Messages_lin).setOnClickListener(this);
        view.findViewById(R.id.mf_report_lin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mf_purchase_lin:
                GlobalClass.displayView(eMenu.MF_Home);
                break;
            case R.id.mf_orderBook_lin :
                GlobalClass.displayView(eMenu.MF_SIP_ORDERBOOK);
                break;
            case R.id.mf_Messages_lin:
                GlobalClass.displayView(eMenu.MF_Messages);
                break;
            case R.id.mf_report_lin:
                // The report case falls through to default, which does nothing more.
                GlobalClass.displayView(eMenu.MF_REPORT);
            default:
                break;
        }
    }
}
