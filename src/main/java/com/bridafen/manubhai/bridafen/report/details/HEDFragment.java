/*
 * Shows one equity holding's quantities and its BSE and NSE last rates, and lets the user open
 * market depth for either exchange. onCreateView finds the holding by the "sPos" argument in the
 * shared holding list, fills the quantity fields, then passes each exchange's market-watch entry
 * to refreshData, which sets that rate and styles the higher of the two. The static uiHandler
 * receives rate updates with msgCode 5001 and routes them through refreshRate back into
 * refreshData; onDestroy clears it. A button click records the selection on
 * ObjectHolder.holdingEquity before opening market depth.
 */
package com.bridafen.manubhai.bridafen.report.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.respstructure.StructHoldingData;
import com.bridafen.manubhai.respstructure.StructMktWatch;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class HEDFragment extends Fragment implements ReqSent, View.OnClickListener {

    /**
     * Public and static, so it points at the handler of the most recently created view;
     * onCreateView replaces it and onDestroy sets it to null, so anything posting to it has to
     * check for null first.
     */
    public static Handler uiHandler;
    private ArrayList<StructHoldingData> holdingDataList;
    /**
     * Index into holdingDataList, read from the "sPos" argument; setValueOnClick also stores it as
     * the selected depth index.
     */
    private int sPos;
    private StructHoldingData holdingData;
    private TextView bseRate,nseRate;

    public HEDFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_holding_equity_details,container,false);
        try{
           uiHandler = new UIHandler();
            // If the fragment was made with the no-argument constructor, getArguments() returns
            // null, the catch below logs the error and the view is returned with no fields filled.
            sPos = getArguments().getInt("sPos");
            holdingDataList = ObjectHolder.holdingEquity.getHoldingDataList();
            holdingData = holdingDataList.get(sPos);
            new TitleHandler().setTitle(v,getString(R.string.holdings)+" : "+holdingData.scripName.getValue());
            ((TextView) v.findViewById(R.id.totalQty)).setText(holdingData.bodQty.getValue()+"");
            ((TextView) v.findViewById(R.id.todayTradeQty)).setText(holdingData.getTodaysTrades()+"");
            ((TextView) v.findViewById(R.id.dpQty)).setText(holdingData.dp.getValue()+"");
            ((TextView) v.findViewById(R.id.bQty)).setText(holdingData.ben.getValue()+"");
            ((TextView) v.findViewById(R.id.srQty)).setText(holdingData.sit.getValue()+"");
            ((TextView) v.findViewById(R.id.soldInBse)).setText(holdingData.getSoldInBse()+"");
            ((TextView) v.findViewById(R.id.soldInNse)).setText(holdingData.getSoldInNse()+"");
            ((TextView) v.findViewById(R.id.todayTradeQty)).setText(holdingData.getTodaysTrades()+"");
            nseRate = (TextView) v.findViewById(R.id.nseRate);
            bseRate = (TextView) v.findViewById(R.id.bseRate);
            // This is called once per exchange; each call writes only the rate view whose segment
            // matches, then restyles both views. A null result from getMkt5001Data leaves that
            // rate untouched.
            refreshData(ObjectHolder.mktWatchDataHandler.getMkt5001Data(holdingData.bseCode.getValue(),false));
            refreshData(ObjectHolder.mktWatchDataHandler.getMkt5001Data(holdingData.nseCode.getValue(),false));
            Button btnBuyBse = (Button) v.findViewById(R.id.btnBse);
            btnBuyBse.setOnClickListener(this);
            Button btnBuyNse = (Button) v.findViewById(R.id.btnNse);
            btnBuyNse.setOnClickListener(this);
            holdingData.showBuyBseNseOption(btnBuyBse,bseRate,btnBuyNse,nseRate);
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
        return  v;
    }

    private void refreshData(StructMktWatch mktWatchData){
        if(mktWatchData!=null){
            try{
                // The previous 5001 entry for the same token is the reference setLtpWithTxtColor
                // compares the new rate against; if none exists the exception is caught and
                // nothing on screen changes.
                double prevLtpRate = ObjectHolder.mktWatchDataHandler.getPrevMkt5001Data(mktWatchData.token.getValue()).lastRate.getValue();
                if(mktWatchData.segment.getValue()== Exch.BSE.value){
                    mktWatchData.setLtpWithTxtColor(bseRate,prevLtpRate);
                }else if(mktWatchData.segment.getValue()== Exch.NSE.value){
                    mktWatchData.setLtpWithTxtColor(nseRate,prevLtpRate);
                }
                // Both rates are parsed back from the displayed text, so the comparison uses
                // whatever each view last showed, even if only one exchange was just updated. For
                // example, NSE showing 101.5 and BSE 101.0 takes the second branch: NSE bold in
                // tick_up colour, BSE regular in white.
                double nseRateVal = Formatter.getValue(nseRate.getText().toString());
                double bseRateVal = Formatter.getValue(bseRate.getText().toString());
                // Exact double equality; when both show the same rate, both get the tick_up colour
                // and the regular font.
                if(nseRateVal==bseRateVal){
                    nseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_up_color));
                    bseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_up_color));
                    ObjectHolder.CORBEL_FONT.overrideFonts(nseRate);
                    ObjectHolder.CORBEL_FONT.overrideFonts(bseRate);
                }else if(nseRateVal>bseRateVal){
                    ObjectHolder.CORBEL_BOLD.overrideFonts(nseRate);
                    nseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_up_color));
                    bseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white_color));
                    ObjectHolder.CORBEL_FONT.overrideFonts(bseRate);
                }else if (nseRateVal<bseRateVal){
                    ObjectHolder.CORBEL_BOLD.overrideFonts(bseRate);
                    ObjectHolder.CORBEL_FONT.overrideFonts(nseRate);
                    bseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.tick_up_color));
                    nseRate.setTextColor(GlobalClass.mainContext.getResources().getColor(R.color.white_color));
                }
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }

    @SuppressLint("ValidFragment")
    public HEDFragment(long sPos) {
        Bundle args = new Bundle();
        args.putInt("sPos", (int) sPos);
        setArguments(args);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so updates are no longer delivered to this destroyed
        // fragment.
        uiHandler =null;
    }


    @Override
    public void onClick(View v) {
        String scripName = null;
        try{
            switch (v.getId()){
                case R.id.btnBse:
                    scripName = getScripDetails(Exch.BSE.value);
                    setValueOnClick(scripName,holdingData.bseCode.getValue());
                    break;
                case R.id.btnNse:
                    scripName = getScripDetails(Exch.NSE.value);
                    setValueOnClick(scripName,holdingData.nseCode.getValue());
                    break;
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    /**
     * Builds the exchange-specific scrip name from the segment code and the holding's own scrip
     * name.
     */
    private String getScripDetails(int segmentCode){
        return Exchange.getScripName(segmentCode,holdingData.scripName.getValue());
    }

    @Override
    public void reqSent(int msgCode) {

    }

    /**
     * Records the position, name and token on the shared holding state, then wraps the single
     * scrip in a one-element list and opens market depth on index 0 with OrderType.HOLDING.
     */
    private void setValueOnClick(String scripName,int token){
        try{
            ObjectHolder.holdingEquity.setSelectedDepthIndex(sPos);
            ObjectHolder.holdingEquity.setSelectedScripName(scripName);
            ObjectHolder.holdingEquity.setSelectedToken(token);
            ArrayList<GroupScripDetails> list = new ArrayList<>();
            GroupScripDetails scrips = new GroupScripDetails();
            scrips.scripCode.setValue(token);
            scrips.scripName.setValue(scripName);
            list.add(scrips);
            GlobalClass.showMktDepth(list,0,0L, OrderType.HOLDING);
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }

    /**
     * Created on the main thread in onCreateView, so handleMessage runs on that thread's looper
     * and may touch the views directly.
     */
    class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle bundle = msg.getData();
                int action = bundle.getInt("msgCode");
                bundle.getByteArray("orgData");

                switch (action){
                    // market watch rate update
                    case 5001:
                        // The scrip code of the updated rate; refreshRate decides whether it
                        // belongs to this holding.
                        int scripCode = bundle.getInt("scripCode");
                        refreshRate(scripCode);
                        break;
                }
                super.handleMessage(msg);
            }catch (Exception e){
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }

    /**
     * Fetches the latest data for the code and refreshes only when the code is this holding's BSE
     * or NSE code, so updates for any other scrip are ignored.
     */
    private void refreshRate(int scripCode) {
        try{
            StructMktWatch mktWatchData = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode,false);
            if(holdingData.bseCode.getValue() == scripCode){
                refreshData(mktWatchData);
            }else if(holdingData.nseCode.getValue() == scripCode){
                refreshData(mktWatchData);
            }
        }catch (Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
    }
}
