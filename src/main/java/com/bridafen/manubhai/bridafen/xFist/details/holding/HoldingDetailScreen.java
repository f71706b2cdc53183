/*
 * Shows the lines of one holding picked on the list screen, with a Total row and the Value column
 * scaled by the chosen amount unit. onCreateView reads the holding name, sets up the unit spinner
 * and starts GetTask. GetTask.doInBackground runs connect2 on a worker thread, which publishes the
 * fetched rows into rowDataVector. onPostExecute then calls displayData on the main thread to draw
 * them. The spinner also redraws through displayData, which draws nothing while rowDataVector is
 * null, so a unit change before the load finishes only updates amtDivider.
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
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.DataInputStream;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HoldingDetailScreen extends Fragment implements View.OnClickListener{
   TextView amountIn;
   String strConnect="";
   String selectedHolding="";
   String  [] strTitleArray;
   Typeface verdanaType;
   private View view;
   int [] alignmentArray,intWidthArray;
    private Spinner amtSpinner;
    /**
     * Divisor applied to the Value column before formatting; it starts at 1 until the preference
     * or spinner sets it.
     */
    private int amtDivider = 1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Written by connect2 on the background thread and read by displayData on the main thread.
     */
    Vector<String[]> rowDataVector;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.holdingdetailscreen, container, false);
        try{
            // If the font cannot be loaded, verdanaType stays null; only SegmentButton uses it.
            verdanaType = Typeface.createFromAsset(GlobalClass.mainContext.getAssets(),GlobalClass.tableFontPath);
        }catch(Exception e)
        {}
        try{
            view.setMinimumHeight(xApplication.getdMatrix().heightPixels);
            strConnect=xClients.getConnectionStr();
            // Precondition: HoldingScreen.selectedHolding must be set before this view is created.
            // The camel-cased value is both the title text and the request header.
            selectedHolding= Formatter.toCamelCase(HoldingScreen.selectedHolding);
            // Eight columns fix every index used below: 0 code, 1 name, 2 and 3 have blank titles
            // and are skipped when drawing, 4 Qty, 5 Wtg%, 6 Rate, 7 Value.
            strTitleArray= new String[]{"Scrip Code","Scrip Name","","","Qty","Wtg%","Rate","Value"};
            TextView tv= (TextView)view.findViewById(R.id.titleLeft);
            tv.setText("HoldingsFragment : "+selectedHolding);
            tv.setEnabled(false);
            amtSpinner =(Spinner)view.findViewById(R.id.amtSpinner);
            amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
            amtSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                    String sAmtItem = ObjectHolder.rupeesHandler.amtIn().getItem(arg2).toString();
                    // amtTypeSelection turns the chosen label into a divisor, and displayData
                    // redraws the current rows with it.
                    amtDivider = (ObjectHolder.rupeesHandler.amtTypeSelection(sAmtItem));
                    displayData();
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0){}
            });
            amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
            // The stored currency unit is applied directly, so the first draw uses it even if no
            // selection event has been delivered yet.
            amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
            // The "connect" label is what makes GetTask.onPostExecute draw the rows.
            new GetTask(GlobalClass.mainContext,"connect").execute("");
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Runs on the GetTask worker thread. It fills a local vector and assigns it to the field in
     * finally. A failure therefore still publishes whatever rows were read, possibly none, and
     * replaces any earlier data.
     */
    public void connect2(){
        Vector<String[]> rowDataVector = new Vector<String[]>();
        String[] strRow = new String[strTitleArray.length];
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {

            HttpGet request = new HttpGet(strConnect+"/xfist/BackOfficeHoldingDetail");

            request.addHeader("User-Agent","Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            request.addHeader("Accept","text/plain");
            // clientCode identifies the logged-in client, and selectedHolding picks which
            // holding's lines the server returns.
            request.addHeader("clientCode",ObjectHolder.loginHandler.getClCode());
            request.addHeader("Tag","1");
            request.addHeader("selectedHolding",selectedHolding);

            HttpResponse response = httpClient.execute(request);
            DataInputStream dis = new DataInputStream(response.getEntity().getContent());

            String line= null;
            String[] strReadData=null;
            while (true) {
                // Each record is read as a two-byte length followed by modified UTF-8 text. A
                // record equal to "NA" in any case ends the list.
                line= dis.readUTF();
                if(line.equalsIgnoreCase("NA") || line==null){
                    break;
                }
                else{
                    // The -1 limit keeps trailing empty fields, so "A#B##" gives four fields
                    // instead of two, and index 7 exists even when later columns are blank.
                    strReadData= line.split("#", -1);
                    rowDataVector.add(strReadData);
                    // Only the scrip code column is camel-cased. The array is already in the
                    // vector, so the change shows there too.
                    strReadData[0]= Formatter.toCamelCase(strReadData[0]);
                }
            }
            dis.close();

            // A Total row is added only when at least one row arrived.
            if(rowDataVector!=null && rowDataVector.size()>0){
                for(int i=0;i<strRow.length;i++)
                    strRow[i]="";

                strRow[0]="Total";
                double dTotal=0;

                for(int i=0;i<rowDataVector.size();i++){
                    String[] currRow= rowDataVector.get(i);
                    // Sums the Value column. For example, rows worth 1000 and 2500.5 give
                    // "3500.5". A non-numeric value throws, so no Total is added, but the rows
                    // read so far are still published by finally.
                    dTotal=dTotal+ Double.parseDouble(currRow[strTitleArray.length-1]);
                }

                strRow[strTitleArray.length-1]=dTotal+"";

                rowDataVector.add(strRow);
            }

            // Returning inside try still runs finally, which publishes the rows and releases the
            // connection.
            return;
        }catch(Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(),e);
        }finally {
            this.rowDataVector = rowDataVector;
            httpClient.getConnectionManager().shutdown();
        }
    }
    /**
     * Rebuilds the table from scratch on every call. Rows alternate background colour by index,
     * while the Total row keeps the layout's own background.
     */
    public void displayData(){
        if(rowDataVector!=null){
            LinearLayout main = (LinearLayout) view.findViewById(R.id.data);
            main.removeAllViews();
            for(int i=0;i<rowDataVector.size();i++){
                // GlobalClass.mainContext must be an Activity for this cast.
                LayoutInflater vi = ((Activity) GlobalClass.mainContext).getLayoutInflater();
                View rowData = vi.inflate(R.layout.holdingdetails_row, null);
                String []currRow = rowDataVector.get(i);
                if(!currRow[0].equalsIgnoreCase("Total")){
                    if (i % 2 == 0)
                        rowData.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                    else
                        rowData.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                }
                for(int j=0;j<strTitleArray.length;j++){
                    if(j==2 || j==3)
                        continue;
                    TextView textView =null;
                    if(j==0)
                        textView=(TextView)rowData.findViewById(R.id.scripCode);
                    else if(j==1)
                        textView=(TextView)rowData.findViewById(R.id.scripName);
                    else if(j==4)
                        textView=(TextView)rowData.findViewById(R.id.qty);
                    else if(j==5)
                        textView=(TextView)rowData.findViewById(R.id.wtg);
                    else if(j==6)
                        textView=(TextView)rowData.findViewById(R.id.rate);
                    else if(j==7)
                        textView=(TextView)rowData.findViewById(R.id.value);

                        // Runs for every drawn column, whatever the indentation suggests. It
                        // resets the typeface before the Total checks below set bold.
                        textView.setTypeface(Typeface.DEFAULT);

                    //For scrip code and scrip name
                    if( j< strTitleArray.length/2){
                        if(j==0){
                            textView.setText(currRow[j]);
                            if(currRow[0].equalsIgnoreCase("Total"))
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        else if( j==1) {
                            textView.setText(currRow[j]);
                            if(currRow[0].equalsIgnoreCase("Total"))
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        else if(j==2){
                            if(!currRow[0].equalsIgnoreCase("Total")){
                                TableRow.LayoutParams layoutParams= new TableRow.LayoutParams();
                                layoutParams.span=2;
                                textView.setText(currRow[j]);
                            }
                            else{
                                textView.setText(currRow[j]);
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }
                        else
                        {
                            if(currRow[0].equalsIgnoreCase("Total")) {
                                String amt=currRow[j];
                                if(!amt.equalsIgnoreCase(""))
                                    amt=GlobalClass.stringToDoubleString(amt);
                                textView.setText(amt);
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }
                    }
                    else{
                        if(!currRow[0].equals("Total")){
                            String value= currRow[j];

                            // With eight columns, length-2 is Rate (6) and length-3 is Wtg% (5),
                            // formatted as decimals without conversion. Qty (4) is formatted as an
                            // integer and Value (7) as an integer without decimals. The Value text
                            // is replaced below when it parses.
                            if(j==(strTitleArray.length-2) || j==(strTitleArray.length-3)){
                                if(!value.equalsIgnoreCase(""))
                                    value= GlobalClass.stringToDoubleStringNoConversion(value);
                            }else if(j==4 ){
                                if(!value.equalsIgnoreCase(""))
                                value= GlobalClass.stringTointstring(value);
                            }
                            if(j==strTitleArray.length-1){
                                if(!value.equalsIgnoreCase(""))
                                    value= GlobalClass.stringTointstringNoDecimal(value);
                            }
                            textView.setText(value);
                        }else{
                            // In the Total row, columns 4 to 6 are the empty strings from strRow,
                            // so they draw blank. Column 7 shows the bold sum.
                            String value= currRow[j];
                            if(!value.equalsIgnoreCase("")){
                            }else
                                value="";
                            textView.setText(value);
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }

                    }
                    // Value is always scaled by the selected unit, for the Total row too. For
                    // example, 250000 with divider 1000 gives 250.0 before formatting. An empty
                    // column 7 keeps the text set above.
                    if(j==7){
                        String value= currRow[j];
                        try{
                            value = String.valueOf(Double.parseDouble(value)/ amtDivider);
                            if(!value.equalsIgnoreCase(""))
                                value = ObjectHolder.rupeesHandler.setValueDouble(value, amtDivider);
                            textView.setText(value);
                        }catch(NumberFormatException e){
                        }
                    }
                }
                main.addView(rowData);
            }
            // Adds a one-pixel row in the grid colour after the last row, only when grid lines are
            // enabled.
            if(GlobalClass.isGridLineShow)
            {
                TableRow rowData = new TableRow(GlobalClass.mainContext);
                rowData.setBackgroundColor(GlobalClass.iTableGridColor);
                rowData.setMinimumHeight(1);
                main.addView(rowData);
            }
        }
    }
    /**
     * Only SegmentButton clicks act, passing the label to GetTask. GetTask.doInBackground always
     * runs connect2, so any label refetches rowDataVector, but only "connect" redraws it.
     */
    @Override
    public void onClick(View arg0) {
        String msgitem = "";
        try {
            if (arg0 instanceof SegmentButton) {
                Button btn = (Button) arg0;
                if (btn.getText().toString().equalsIgnoreCase("Live RMS") || btn.getText().toString().equalsIgnoreCase("Back Office") || btn.getText().toString().equalsIgnoreCase("KYC")) {
                    msgitem = "";
                    new GetTask(GlobalClass.mainContext, btn.getText().toString()).execute("");
                } else {
                    msgitem = "Viewing details of exchange : " + btn.getText().toString() + "\n Proceed?";
                    String name = btn.getText().toString().trim();
                    new GetTask(GlobalClass.mainContext, name).execute("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A borderless button in verdanaType, centred vertically with the given horizontal gravity and
     * a fixed pixel width.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(Context context, String label, int gravity, int with) {
            super(context);
            setText(label);
            this.setBackgroundResource(0);
            this.setTypeface(verdanaType);
            setGravity(Gravity.CENTER_VERTICAL | gravity);
            setWidth(with);
        }
    }
    /**
     * Shows a progress dialog on the main thread before connect2 runs and dismisses it afterwards.
     * The context must be able to host a dialog.
     */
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
            // A screen that the user has already left draws nothing.
            if (img.equalsIgnoreCase("connect") && isAdded())
                displayData();
        }

        @Override
        protected String doInBackground(Object... arg0) {

            connect2();
            return null;
        }
    }
}
