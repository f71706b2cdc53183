/*
 * Lists the client's holdings with one amount each, adds a Total row and draws a pie chart of the
 * non-total amounts; tapping a holding opens HoldingDetailScreen. onCreateView starts GetTask with
 * "connect". Its doInBackground runs connect2 to fill rowDataVector, and its onPostExecute sets
 * dataLoaded and calls addTitle. The unit spinner redraws through addTitle only once dataLoaded is
 * true. A row click starts a GetTask carrying the holding name, which does no background work and
 * then calls loadHoldingDetailScreen to store the name in the static selectedHolding read by the
 * detail screen.
 */
package com.bridafen.manubhai.bridafen.xFist.details.holding;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.chartxtrem.piechart.PieView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.chart.PieChart;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HoldingScreen extends Fragment implements View.OnClickListener{

    String strConnect="";
    int width;
    int [] alignmentArray,intWidthArray,alignmentValueArray;
    String[] strTitleArray,strValueArray;
    LinearLayout btn,main;
    TextView amountIn;
    TableLayout table;
    TableLayout mainTable;
    /**
     * Shared with HoldingDetailScreen, which reads it in its onCreateView.
     */
    public static String selectedHolding;
    Typeface verdanaType;
    private View view;
    private Spinner amtSpinner;
    private int amtDivider = 1;
    private static final String ARG_PARAM1 = "param1";
    SwipeRefreshLayout mSwipeRefreshLayout;
    Vector<String[]> rowDataVector;
    private PieView pieChart;
    /**
     * Keeps spinner events from drawing before connect2 has filled rowDataVector. It is reset to
     * false each time the view is created.
     */
    private boolean dataLoaded = false;
    private LinearLayout pieChartLayout;
    private LinearLayout pieIndicatorLayout;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment HoldingScreen.
     */
    public static HoldingScreen newInstance(int param1) {
        // param1 is stored in the arguments under ARG_PARAM1. An exception is printed and the
        // fragment is still returned.
        HoldingScreen fragment = new HoldingScreen();
        try{
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.holdingscreen, container, false);
        try{
        strConnect=xClients.getConnectionStr();
        main=(LinearLayout)view.findViewById(R.id.main);
        pieChart = (PieView) view.findViewById(R.id.pieChart);
        pieChartLayout = (LinearLayout) view.findViewById(R.id.pieChartLayout);
        pieIndicatorLayout = (LinearLayout) view.findViewById(R.id.pieIndicatorLayout);
        amtSpinner =(Spinner)view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        amtSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                String sAmtItem = ObjectHolder.rupeesHandler.amtIn().getItem(arg2).toString();
                amtDivider = (ObjectHolder.rupeesHandler.amtTypeSelection(sAmtItem));
                if (dataLoaded)
                    addTitle();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0){}
        });
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        // The stored currency unit is applied directly, so the first draw uses it even if no
        // selection event has arrived yet.
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        dataLoaded = false;
        new GetTask(GlobalClass.mainContext,"connect").execute("");
        }catch(Exception e){
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }
        return view;
    }
    /**
     * Rebuilds the list and the pie legend, with a one-pixel grid row after every entry. Each
     * amount is divided by amtDivider and then formatted, so "150000" with divider 100000 gives
     * "1.5" first. Commas are stripped before parsing for the chart. The Total row's scaled amount
     * becomes the pie total, and every other row becomes a slice.
     */
    public void addTitle(){
        try {
            main.removeAllViews();
            pieIndicatorLayout.removeAllViews();
            List<StructNameValue> pieChartValue=new ArrayList<>();
            float totalValue=0;
            for (int i = 0; i < rowDataVector.size(); i++) {
                StructNameValue data=new StructNameValue();
                LayoutInflater vi = ((Activity) GlobalClass.mainContext).getLayoutInflater();
                LinearLayout row1 = (LinearLayout) vi.inflate(R.layout.holdingscreen_row, null);
                TextView name = (TextView) row1.findViewById(R.id.name);
                TextView value = (TextView) row1.findViewById(R.id.value);
                String[] currRow = rowDataVector.get(i);
                // The Total row uses the drawable named by GlobalClass.rowTotalBackImage, looked
                // up by name; other rows alternate colours by index.
                if(currRow[0].equalsIgnoreCase("Total"))
                    row1.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage, null,GlobalClass.mainContext.getPackageName()));
                else if (i % 2 == 0)
                    row1.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                else
                    row1.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                name.setText(Formatter.toCamelCase(currRow[0]));
                // Only non-Total rows are clickable. The tag holds the raw name, not the
                // camel-cased text shown on screen.
                if (!currRow[0].equalsIgnoreCase("Total")) {
                    row1.setOnClickListener(this);
                    row1.setTag(currRow[0]);
                }

                // A parse failure here jumps to the catch, so the remaining rows and the chart are
                // not drawn.
                String amountVal = String.valueOf(Double.parseDouble(currRow[1])/ amtDivider);
                if(!amountVal.equalsIgnoreCase(""))
                    amountVal = ObjectHolder.rupeesHandler.setValueDouble(amountVal, amtDivider);
                value.setText(amountVal);
                if(currRow[0].equalsIgnoreCase("Total")){
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    value.setTypeface(Typeface.DEFAULT_BOLD);
                    totalValue=Float.parseFloat(amountVal.replace(",", ""));
                }
                else{
                    StructNameValue val=new StructNameValue();
                    val.setName(Formatter.toCamelCase(currRow[0]));
                    val.setValue(Float.valueOf(amountVal.replace(",", "")));
                    pieChartValue.add(val);
                }
                main.addView(row1);
                TableRow rowData = new TableRow(GlobalClass.mainContext);
                rowData.setBackgroundColor(GlobalClass.iTableGridColor);
                rowData.setMinimumHeight(1);
                main.addView(rowData);
            }
            // The chart layout is made visible only when there is at least one non-Total row.
            if(pieChartValue.size()>0){
                pieChartLayout.setVisibility(View.VISIBLE);
                new PieChart().setChartWithValue(pieChart,pieChartValue,totalValue,pieIndicatorLayout);
            }
        }catch(Exception ex){
            GlobalClass.onError("Error in " +getClass().getName(), ex);
        }
    }

    /**
     * The tag is the holding name. Any tag starts a GetTask whose onPostExecute opens the detail
     * screen.
     */
    @Override
    public void onClick(View arg0) {
        String msgitem = "";
        try {
            if (arg0 instanceof LinearLayout) {
                // btn keeps the last clicked layout; a click from another view type would reuse
                // that previous one.
                btn = (LinearLayout) arg0;
            }
            // Both branches start GetTask with the tag, and the second also trims it. A tag equal
            // to "connect" in any case would reload the list instead of opening details, because
            // GetTask treats that label as the load.
            if (btn.getTag().toString().equalsIgnoreCase("Live RMS") || btn.getTag().toString().equalsIgnoreCase("Back Office") || btn.getTag().toString().equalsIgnoreCase("KYC")) {
                msgitem = "";
                new GetTask(GlobalClass.mainContext, btn.getTag().toString()).execute("");
            } else {
                msgitem = "Viewing HoldingsFragment of  \n" + btn.getTag().toString() + " A/c. Proceed?";
                String name = btn.getTag().toString().trim();
                new GetTask(GlobalClass.mainContext, name).execute("");
            }
        }catch(Exception e){
            GlobalClass.onError("Error in " +getClass().getName(), e);
        }
    }
    /**
     * Runs on the GetTask worker thread. Each row is [name, amount], and split without a limit
     * drops trailing empty fields. Amounts 1000 and 500 give a Total of "1500.0".
     */
    public void connect2(){
        // The field is replaced at once, so the screen reads this new vector even while it is
        // still being filled.
        rowDataVector = new Vector<String[]>();
        String[] strRow = new String[2];
        DefaultHttpClient httpClient = new DefaultHttpClient();
        DataInputStream dis = null;
        try{

            HttpGet request = new HttpGet(strConnect+"/xfist/BackOfficeHoldings");

            request.addHeader("User-Agent","Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            request.addHeader("Accept","text/plain");
            request.addHeader("clientCode",ObjectHolder.loginHandler.getClCode());

            HttpResponse response = httpClient.execute(request);
            dis = new DataInputStream(response.getEntity().getContent());

            String line= null;
            String[] strReadData;
            while (true) {
                line= dis.readUTF();
                if(line.equalsIgnoreCase("NA") || line==null){
                    break;
                }
                else{
                    strReadData= line.split("#");
                    rowDataVector.add(strReadData);
                }
            }
            dis.close();

            if(rowDataVector!=null && rowDataVector.size()>0){
                for(int i=0;i<strRow.length;i++)
                    strRow[i]="";

                strRow[0]="Total";
                double dTotal=0;

                for(int i=0;i<rowDataVector.size();i++){
                    String[] currRow= rowDataVector.get(i);
                    dTotal=dTotal+ Double.parseDouble(currRow[1]);
                }

                strRow[1]=dTotal+"";

                rowDataVector.add(strRow);
            }
            // Sized to the row count including Total. Each entry gets half of width, alignment 3
            // and value alignment 5.
            intWidthArray= new int[rowDataVector.size()];
            alignmentArray= new int[rowDataVector.size()];
            alignmentValueArray = new int [rowDataVector.size()];
            for(int i=0;i<rowDataVector.size();i++){
                intWidthArray[i]=width/2;
                alignmentArray[i]=3;
                alignmentValueArray[i]=5;
            }
            return;
        }catch(Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }finally{
            try{
                // Closes the stream on paths where the loop threw before the explicit close.
                if(dis!=null)
                    dis.close();
            }catch(Exception e){}
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Shows a new detail fragment in holdingDetFrame, then stores the name that the detail screen
     * reads when its view is created.
     */
    public void loadHoldingDetailScreen(String selectedHolding) {
        try{
            Fragment currFragment = (Fragment) new HoldingDetailScreen();
            GlobalClass.fragmentClick(currFragment, R.id.holdingDetFrame);
            HoldingScreen.selectedHolding = selectedHolding;
        }catch(Exception ex){
            GlobalClass.onError("Error in " +getClass().getName(), ex);
        }
    }
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
        ProgressDialog mDialog;
        boolean isRCConnet = false;
        String strMsg = "",img="";
        Context context;
        GetTask(Context context,String img) {
            this.context = context;
            this.img=img;
        }
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // "connect" marks the list load; any other label is a holding name to open.
            if (img.equalsIgnoreCase("connect") ) {
                dataLoaded = true;
                addTitle();
            } else
                loadHoldingDetailScreen(img);
        }

        @Override
        protected String doInBackground(Object... arg0) {

            // Only the list load does network work. A holding click just passes through to
            // onPostExecute.
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            }

            return null;
        }
    }
}
