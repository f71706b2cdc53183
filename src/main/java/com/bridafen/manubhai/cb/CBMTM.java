/*
 * Shows a client's summary figures (MTM, trades and ledger) and a column chart with a preview
 * strip, filtered by a type tab, a time-period radio group and an exchange-segment radio group.
 * onCreateView binds the views, registers the static UIHandler and calls
 * ObjectHolder.cbHandler.sendExchReq. Message 404 builds one radio button per exchange and checks
 * the first, and that button's listener loads the summary and chart. Messages 402 and 403 refresh
 * the summary and the chart. cbType, tp and exch are the shared filter that every reload reads.
 * Tapping a column opens a CBDetails fragment for that column's date.
 */
package com.bridafen.manubhai.cb;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.leadingbyte.stockchart.Series;
import com.leadingbyte.stockchart.renderers.HistogramRenderer;
import com.bridafen.chartxtrem.gesture.ZoomType;
import com.bridafen.chartxtrem.listener.ColumnChartOnValueSelectListener;
import com.bridafen.chartxtrem.listener.ViewportChangeListener;
import com.bridafen.chartxtrem.model.ColumnChartData;
import com.bridafen.chartxtrem.model.SubcolumnValue;
import com.bridafen.chartxtrem.model.Viewport;
import com.bridafen.chartxtrem.view.ColumnChartView;
import com.bridafen.chartxtrem.view.PreviewColumnChartView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.chart.ColumnChart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.ColorBox;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.cb.CBType;
import com.bridafen.manubhai.enums.cb.TimePeriod;
import com.bridafen.manubhai.req.structure.cb.StructCBDBChartReq;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChart;
import com.bridafen.manubhai.respstructure.cb.StructCBDBChartResp;
import com.bridafen.manubhai.respstructure.cb.StructCBDBResp;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.settings.Display;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CBMTM#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CBMTM extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private final String className=getClass().getName();

    private Display.OnFragmentInteractionListener mListener;

    private ColumnChartView chartView;
    private PreviewColumnChartView scrollerView;
    private LinearLayout chartLayout;

    private Series fVolumeSeries;
    /**
     * onCheckedChanged serves both tpGroup and segGroup, so while this is true the first call from
     * either group only clears the flag instead of reloading.
     */
    private boolean isFirstTime;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Current filter: the tab type, the time period and the selected exchange. exch stays null
     * until a segment button is checked.
     */
    private CBType cbType;
    private TimePeriod tp;
    private Exch exch;

    private TextView mtmValue,turnoverValue,ladgerValue;
    private LinearLayout mtmLbl,turnoverLbl,ledgerLbl;
    private RadioGroup segGroup;
    /**
     * Static so that messages can reach the live fragment's UIHandler. onDestroy sets it back to
     * null.
     */
    public static Handler handler;

    /**
     * Stores pos in the arguments bundle under ARG_PARAM1. Any exception while building the bundle
     * is only printed, and the fragment is still returned.
     */
    public static CBMTM newInstance(int pos) {
        CBMTM fragment=new CBMTM();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, pos);
            fragment.setArguments(args);
        }
        catch (Exception e){e.printStackTrace();}
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cb_mtm, container, false);
        try {

            // The handler is created before sendExchReq is called, so a message posted to it in
            // reply has a receiver.
            handler = new UIHandler();
            isFirstTime=true;
            ObjectHolder.cbHandler.sendExchReq(true);

            chartView=(ColumnChartView)view.findViewById(R.id.chart);
            chartLayout=(LinearLayout)view.findViewById(R.id.chartLayout);
            // The chart area stays hidden until refreshChartData finds at least one data point.
            chartLayout.setVisibility(View.GONE);
            scrollerView=(PreviewColumnChartView)view.findViewById(R.id.chart_preview);

            mtmValue=(TextView)view.findViewById(R.id.mtmValue);
            turnoverValue=(TextView)view.findViewById(R.id.turnoverValue);
            ladgerValue=(TextView)view.findViewById(R.id.ladgerValue);

            mtmLbl=(LinearLayout)view.findViewById(R.id.mtmLbl);
            mtmLbl.setOnClickListener(this);
            ledgerLbl=(LinearLayout)view.findViewById(R.id.ledgerLbl);
            ledgerLbl.setOnClickListener(this);
            turnoverLbl=(LinearLayout)view.findViewById(R.id.turnoverLbl);
            turnoverLbl.setOnClickListener(this);

            // setType also recolours the tabs through setTabColor, so the three label views must
            // be bound before this call.
            setType(CBType.MTM);
            // Only the field is set to one week here. The radio group's checked state is left as
            // the layout defines it.
            setTimeperiod(TimePeriod.ONEWEEK);
            RadioGroup tpGroup=(RadioGroup)view.findViewById(R.id.tpGroup);
            tpGroup.setOnCheckedChangeListener(this);

            segGroup=(RadioGroup)view.findViewById(R.id.segGroup);
            segGroup.setOnCheckedChangeListener(this);

            // open the details of the touched column
            chartView.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                    try {
                        // Fetches the list with the same filter that refreshChartData used to draw
                        // the chart, so columnIndex selects the entry behind the touched column.
                        ArrayList<StructCBDBChartResp> sChartList = ObjectHolder.cbHandler.getCBDBChartData(cbType, tp, exch, true);
                        StructCBDBChartResp resp=sChartList.get(columnIndex);
                        // Passes the column's date as a number, which showDetails places in the
                        // request's timePeriod field.
                        showDetails(cbType.value,resp.date.getDateInNumber(),exch.value);
                    }
                    catch (Exception e){
                        GlobalClass.onError("Error in ",e);
                    }
                }

                @Override
                public void onValueDeselected() {

                }
            });

        }
        catch (Exception e){
            GlobalClass.onError("Error in",e);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler=null;
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Forwards the uri only when a listener has been set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Builds a histogram renderer whose colours all come from getVolumeColor.
     */
    private HistogramRenderer getVolumeRenderer(){
        HistogramRenderer volumeRenderer= new HistogramRenderer();
        volumeRenderer.getAppearance().setAllColors(getVolumeColor());
        return volumeRenderer;
    }

    private int getVolumeColor(){
        // Reads the colour saved under ColorBox.VOLUME's name, falling back to the default colour
        // for VOLUME when nothing is stored.
        return ObjectHolder.applicationPreference.getSharedPrefFromTag(ColorBox.VOLUME.name, ColorBox.getDefColor(ColorBox.VOLUME));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The selected tab gets the R.color.grey700 colour, stored in grey_100, and the other two keep
     * their own tab colours.
     */
    private void setTabColor(final CBType type){
        int grey_100=getResources().getColor(R.color.grey700);
        int tab1Color=getResources().getColor(R.color.cb_tab1_color);
        int tab2Color=getResources().getColor(R.color.cb_tab2_color);
        int tab3Color=getResources().getColor(R.color.cb_tab3_color);

        switch (type){
            case MTM:{
                mtmLbl.setBackgroundColor(grey_100);
                ledgerLbl.setBackgroundColor(tab2Color);
                turnoverLbl.setBackgroundColor(tab3Color);

                break;
            }
            case LADGER:{
                mtmLbl.setBackgroundColor(tab1Color);
                ledgerLbl.setBackgroundColor(grey_100);
                turnoverLbl.setBackgroundColor(tab3Color);
                break;
            }
            case TURNOVER:{
                mtmLbl.setBackgroundColor(tab1Color);
                ledgerLbl.setBackgroundColor(tab2Color);
                turnoverLbl.setBackgroundColor(grey_100);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        // Only the three period ids change tp. Ids from segGroup's buttons match no case and leave
        // tp as it was.
        switch (selectedId){
            case R.id.oneWeek:{
                setTimeperiod(TimePeriod.ONEWEEK);
                break;
            }
            case R.id.twoWeek:{
                setTimeperiod(TimePeriod.TWOWEEK);
                break;
            }
            case R.id.oneMonth:{
                setTimeperiod(TimePeriod.ONEMONTH);
                break;
            }
        }
        // Reloads only once an exchange is known and the first-call flag has been cleared.
        // Otherwise the flag is cleared and nothing is fetched.
        if(exch!=null && !isFirstTime){
            setCBDBValue(tp,exch);
            refreshChartData();
        }
        else{
            isFirstTime=false;
        }
    }

    /**
     * Builds a chart request from the login client code, the type, the segment and the column's
     * date, then opens CBDetails with it in R.id.holdingFrame.
     */
    private void showDetails(int type,int date,int segment){
        StructCBDBChartReq req = new StructCBDBChartReq();
        req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
        req.type.setValue(type);
        req.segment.setValue(segment);
        req.timePeriod.setValue(date);
        GlobalClass.fragmentClick(CBDetails.newInstance(68, req), R.id.holdingFrame);
    }

    private void setSegment(Exch exch){
        this.exch=exch;
    }

    private void setTimeperiod(TimePeriod tp){
        this.tp=tp;
    }

    /**
     * Keeps the field and the tab colours in step by routing every type change through here.
     */
    private void setType(CBType type){
        this.cbType=type;
        setTabColor(this.cbType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mtmLbl:{
                setType(CBType.MTM);
                break;
            }
            case R.id.ledgerLbl:{
                setType(CBType.LADGER);
                break;
            }
            case R.id.turnoverLbl:{
                setType(CBType.TURNOVER);
                break;
            }
        }
        // Runs for any click, after the switch has set the new type, so the chart redraws for the
        // chosen tab.
        refreshChartData();
    }

    /**
     * Adds one equal-width button to segGroup for each exchange (width 0, weight 1), with the Exch
     * kept as the button's tag.
     */
    private void setExch(){
        ArrayList<Exch> eList=ObjectHolder.cbHandler.getExchList();
        for(int i=0;i<eList.size();i++){
            final Exch e=eList.get(i);
            RadioGroup.LayoutParams rprms= new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);

            RadioButton radioButton=new RadioButton(GlobalClass.mainContext);
            radioButton.setTag(e);
            radioButton.setText(e.name);
            radioButton.setTextColor(getResources().getColorStateList(R.color.rdb_text_color));
            radioButton.setBackground(getResources().getDrawable(R.drawable.radio_script_button));
            radioButton.setLayoutParams(rprms);
            segGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Reacts only to the button that became checked, since the button losing its
                    // check also fires this listener.
                    if(b){
                        Exch e= (Exch) compoundButton.getTag();
                        // Sets exch before loading, because setCBDBValue and refreshChartData both
                        // depend on the selected exchange.
                        setSegment(e);
                        setCBDBValue(tp,e);
                        refreshChartData();
                    }
                }
            });

            // Checking the first button runs the listener above, which loads the summary and chart
            // for the first exchange without a user tap.
            if(i==0){
                radioButton.setChecked(true);
            }
        }
    }
    /**
     * Asks cbHandler for the summary of the given exchange and period, then shows it through the
     * overload below.
     */
    private void setCBDBValue(TimePeriod tp,Exch exch){
        StructCBDBResp resp=ObjectHolder.cbHandler.getSummaryData(true,exch,tp);
        setCBDBValue(resp);
    }

    private void setCBDBValue(StructCBDBResp resp){
        // A null response leaves the previous texts in place. MTM and ledger use two-digit
        // formatting, while trades are shown as a plain number.
        if(resp!=null){
            mtmValue.setText(Formatter.getTwoDigitFormatter(resp.mtm.getValue()));
            turnoverValue.setText(resp.trades.getValue()+"");
            ladgerValue.setText(Formatter.getTwoDigitFormatter(resp.ladger.getValue()));
        }
    }

    /**
     * Reads the current filter's chart data. With data it fills the main chart and copies its
     * model into the preview; with none it hides the layout and clears both models.
     */
    private void refreshChartData(){
        try{
            ArrayList<StructCBDBChartResp>  sChartList=ObjectHolder.cbHandler.getCBDBChartData(cbType, tp,exch,true);
            scrollerView.resetViewports();
            if(sChartList.size()>0){
                chartLayout.setVisibility(View.VISIBLE);
                new ColumnChart().setChartData(chartView,sChartList,true);
                ColumnChartData columnChartData=chartView.getChartData();
                scrollerView.setColumnChartData(columnChartData);

                // The main chart cannot be zoomed or scrolled itself. It moves only when the
                // preview's viewport changes through ViewportListener.
                chartView.setZoomEnabled(false);
                chartView.setScrollEnabled(false);
                scrollerView.setViewportChangeListener(new ViewportListener());

                previewX(false);
            }
            else {
                chartLayout.setVisibility(View.GONE);
                chartView.setColumnChartData(null);
                scrollerView.setColumnChartData(null);
            }
            chartView.invalidate();
            scrollerView.invalidate();
        }
        catch (Exception e){
            GlobalClass.onError("Error in",e);
        }
    }

    /**
     * Starts the preview selection on the middle half of the data. For example, a maximum viewport
     * from 0 to 20 has width 20, so dx is 5 and the viewport becomes 5 to 15.
     */
    private void previewX(boolean animate) {
        Viewport tempViewport = new Viewport(chartView.getMaximumViewport());
        float dx = tempViewport.width() / 4;
        tempViewport.inset(dx, 0);
        if (animate) {
            scrollerView.setCurrentViewportWithAnimation(tempViewport);
        } else {
            scrollerView.setCurrentViewport(tempViewport);
        }
        // Limits zooming on the preview to the horizontal axis, so the selection keeps the full
        // vertical range.
        scrollerView.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Viewport listener for the preview chart (lower one); keeps the main chart in sync with it.
     */
    private class ViewportListener implements com.bridafen.chartxtrem.listener.ViewportChangeListener {

        @Override
        public void onViewportChanged(Viewport newViewport) {
            // Copies the preview's viewport to the main chart, so the main chart shows exactly the
            // range selected below.
            chartView.setCurrentViewport(newViewport);
        }
    }

    /**
     *  message formats,that it should understand
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    // msgCode chooses the action: 404 builds the segment buttons, 402 updates the
                    // summary and 403 may reload the chart. Other codes are ignored.
                    int msgcd = b.getInt("msgCode");
                    switch (msgcd) {
                        case 404: {
                            setExch();
                            break;
                        }
                        case 402: {
                            byte[] data = b.getByteArray("orgData");
                            // The summary is parsed directly from the raw bytes stored under
                            // "orgData".
                            StructCBDBResp resp = new StructCBDBResp(data);
                            setCBDBValue(resp);
                            break;
                        }
                        case 403: {
                            StructCBDBChart resp = (StructCBDBChart)b.getSerializable("struct");
                            // Redraws only when the chart's segment equals the selected exchange.
                            // refreshChartData reads the data again from cbHandler instead of
                            // using resp.
                            if(resp.segment.getValue()==exch.value) {
                                refreshChartData();
                            }
                            break;
                        }
                    }
                }
                super.handleMessage(msg);
            }
            catch (Exception e){GlobalClass.onError("Error in "+getClass().getName(),e);}
        }
    }

}
