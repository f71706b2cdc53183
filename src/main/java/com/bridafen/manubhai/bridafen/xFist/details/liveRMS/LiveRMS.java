/*
 * Shows a live risk summary per trading segment as a swipe-refreshable list of rows, with a bold
 * Total row at the bottom. onCreateView wires the amount-unit spinner and the swipe gesture, then
 * starts a GetTask in "connect" mode. In that mode the background step runs connect2, which
 * fetches '#'-separated rows over HTTP and appends a summed Total row into rowDataVector; the
 * post-execute step then calls displayData to inflate one row view per entry. Tapping a segment
 * row starts another GetTask that records the segment in the static selecctedSegment and opens
 * LiveRMSFragment. The divisor chosen in the spinner scales the money columns each time
 * displayData runs.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LiveRMS extends Fragment implements ReqSent, View.OnClickListener {

    int[] intWidthArray, alignmentArray;
    private final String className = this.getClass().getName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String g_version;
    private TableLayout mainTable;
    /**
     * Rows from the last completed fetch, one String array per segment, with the Total row last;
     * it stays null until connect2 first finishes, and displayData does nothing while it is null.
     */
    private Vector<String[]> rowDataVector;
    int width;
    private View view;
    Typeface verdanaType;
    private TableLayout ceodbForm;
    private boolean doCreateSession;
    private String strConnect;
    private DataInputStream in = null;
    private Spinner amtSpinner;
    /**
     * Divisor applied to the MTM, Balance, Liq Val and total columns; it starts at 1 so amounts
     * show unscaled until a unit is chosen.
     */
    private int amtDivider = 1;
    private SwipeRefreshLayout refreshLayout;
    private int settextcount = 0;
    private int titlecount = 0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public static Handler marginHanler;
    /**
     * Static so the segment picked here stays readable after this fragment hands over to
     * LiveRMSFragment.
     */
    public static String selecctedSegment;
    private LinearLayout main;

    private OnFragmentInteractionListener mListener;
    String[] strTitleArray;
    TextView amountIn;

    public LiveRMS() {
        // Required empty public constructor
    }

    @Override
    public void reqSent(int tag) {
    }

    /**
     * Builds the fragment with status1 stored in its arguments under ARG_PARAM1.
     */
    public static LiveRMS newInstance(int status1) {
        LiveRMS fragment = new LiveRMS();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, status1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_rms_layout, container, false);
        main = (LinearLayout) view.findViewById(R.id.main);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                }
        );
        // Screen width in pixels, the base for the per-column widths in intWidthArray.
        width = xApplication.getdMatrix().widthPixels;

        doCreateSession = true;
        strConnect = xClients.getConnectionStr();
        TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
        lp1.span = 2;
        TableRow tabRow = new TableRow(GlobalClass.mainContext);

        tabRow.setPadding(5, 2, 5, 2);
        tabRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tabRow.setBackgroundColor(getResources().getColor(R.color.background));

        LinearLayout main = (LinearLayout) view.findViewById(R.id.main);

        // The title count fixes how many fields each row is expected to have: connect2 sums
        // indices 1 to 5 for the Total row, and displayData fills six views per row.
        strTitleArray = new String[] { "Segment", "Trades", "MTM",
                "Balance", "Liq Val", "Total MarginFragment"};
        intWidthArray = new int[] { width / 5 + 5, width / 5 - 5, width / 5,
                width / 5, width / 5 };
        alignmentArray = new int[] { 3, 5, 5, 5, 5, 5, 5, 5 };

        amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        // Choosing a unit recomputes amtDivider and redraws at once from rowDataVector, without a
        // new network fetch.
        amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, final long id) {
                String strSelect = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
                amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(strSelect);
                displayData();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The spinner selection can call displayData before the fetch ends; the null check on
        // rowDataVector keeps that call harmless.
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        // The "connect" tag makes GetTask fetch in the background and then draw the rows on the UI
        // thread.
        GetTask refreshData = new GetTask(GlobalClass.mainContext, "connect");
        refreshData.execute("");

        RelativeLayout rowMainLayout = new RelativeLayout(GlobalClass.mainContext);
        RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titlecount = 0;

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handler so it does not outlive the fragment.
        marginHanler = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }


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
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Makes the parent of the android.R.id.title view visible; any failure, such as that view
     * being absent, goes to GlobalClass.onError.
     */
    public void showTitle() {
        try {
            ((View) view.findViewById(android.R.id.title).getParent())
                    .setVisibility(View.VISIBLE);
        } catch (Exception e) {
            GlobalClass.onError("Error in showtitle method in : "+className,e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            titlecount = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect2() {
        Vector<String[]> rows = new Vector<String[]>();
        DefaultHttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            // Plain GET to the configured connection string; the server picks the client through
            // the clientCode header.
            HttpGet httpGet = new HttpGet(strConnect+"/xfist/LiveRMSDetail");
            httpGet.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            httpGet.addHeader("Accept", "text/plain");
            httpGet.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());

            httpGet.addHeader("Tag", "0");


            HttpResponse httpResponse = httpClient.execute(httpGet);

            in = new DataInputStream(httpResponse.getEntity().getContent());
            String data = "";
            // The body is a sequence of DataInputStream UTF strings, one per segment, ended by the
            // literal "NA" or by end of stream; each string is split on '#' into the row's fields.
            while (true) {
                try {
                    data = in.readUTF();
                    if (data.equalsIgnoreCase("NA") || data == null) {
                        in.close();
                        break;
                    }
                    String[] segData = data.split("#");
                    rows.add(segData);
                } catch (EOFException eof) {
                    break;
                }
            }
        } catch (IOException ioe) {
            System.out.println("Caught IOException: " + ioe.toString());
            System.err.println("Caught IOException: " + ioe.getMessage());
        } catch (Exception ex) {
            System.out.println("Caught Exception: " + ex.toString());
            System.err.println("Caught Exception: " + ex.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // No Total row is added for an empty result, so an empty fetch leaves the screen with no
        // rows at all.
        if (rows.size() > 0) {
            String[] segData = new String[strTitleArray.length];

            for (int i = 0; i < segData.length; i++) {
                segData[i] = "";
            }
            segData[0] = "Total";
            // Each column from index 1 is summed over all segment rows as a double. For example,
            // fields "3","100.5" and "2","-50" give Total "5.0" and "50.5". Every such field has
            // to parse as a number.
            for (int i = 1; i < segData.length; i++) {
                double d = 0.0;
                for (int j = 0; j < rows.size(); j++) {
                    String[] rowData = rows.get(j);
                    d = d + Double.parseDouble(rowData[i]);
                }
                segData[i] = "" + d;
            }
            rows.add(segData);
        }
        // The vector is swapped in only after it is fully built, so displayData never sees a
        // half-filled list.
        rowDataVector = rows;
    }

    public void displayData() {
        try {
            if (rowDataVector != null){
                LinearLayout main = (LinearLayout) view.findViewById(R.id.main);
                // Clears the previous rows so each call redraws the whole list from rowDataVector.
                main.removeAllViews();
            for (int i = 0; i < rowDataVector.size(); i++) {

                String[] rowDataArray = rowDataVector.get(i);
                // When the second word of a segment name is "CASH", it is rewritten through
                // Formatter.toCamelCase. This changes the stored array, so later redraws and the
                // row tag carry the rewritten name.
                if (rowDataArray[0].contains(" ")) {
                    String[] rowsplit = rowDataArray[0].split(" ");
                    if (rowsplit[1].equalsIgnoreCase("CASH")) {
                        rowsplit[1] = Formatter.toCamelCase(rowsplit[1]);
                        rowDataArray[0] = rowsplit[0] + " " + rowsplit[1];
                    }
                }
                LinearLayout rowview = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.liverms_row, null);
                rowview.setGravity(Gravity.CENTER_VERTICAL);

                // The Total row gets a drawable found by name from GlobalClass.rowTotalBackImage
                // and no click listener, so it cannot open a segment screen.
                if (rowDataArray[0].equalsIgnoreCase("Total")) {
                    rowview.setBackgroundResource(this.getResources().getIdentifier(GlobalClass.rowTotalBackImage,
                            null, xApplication.getInstance().getPackageName()));
                } else {
                    rowview.setOnClickListener(this);

                    // Other rows alternate between two background colours by their position in the
                    // list.
                    if (i % 2 == 0) {
                        rowview.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                    } else {
                        rowview.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                    }
                }
                // The column index picks the matching TextView in the liverms_row layout, from
                // segment at 0 to total at 5.
                for (int j = 0; j < strTitleArray.length; j++) {
                    TextView tv=null;
                    if(j==0){
                        tv = (TextView) rowview.findViewById(R.id.segment);
                    }else if(j==1) {
                        tv = (TextView) rowview.findViewById(R.id.trade);
                    }else if(j==2) {
                        tv = (TextView) rowview.findViewById(R.id.mtm);
                    }else if(j==3) {
                        tv = (TextView) rowview.findViewById(R.id.balance);
                    }else if(j==4) {
                        tv = (TextView) rowview.findViewById(R.id.liqVal);
                    }else if(j==5) {
                        tv = (TextView) rowview.findViewById(R.id.total);
                    }
                    tv.setTypeface(Typeface.DEFAULT);

                    if (j == 0) {
                        tv.setTextColor(getResources().getColor(R.color.text_color));
                        tv.setText(rowDataArray[j]);
                        if (!rowDataArray[j].equalsIgnoreCase("Total")) {
                            // The tag holds the segment name that onClick later passes on to
                            // loadSegmentScreen.
                            rowview.setTag(rowDataArray[j]);
                        }
                        if (rowDataArray[0].equalsIgnoreCase("Total")) {
                            tv.setTextColor(getResources().getColor(R.color.text_color));
                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    } else if (j == 2 || j == 3 || j == 4 || j == 5){
                        // Amount columns are scaled by the selected currency unit
                        String amt = String.valueOf(Double.parseDouble(rowDataArray[j])/amtDivider);
                        // String.valueOf on a double always contains a '.', and none of columns 2
                        // to 5 is titled "Trades", so these columns always go through
                        // stringTointstringNoDecimal.
                        if (!amt.equalsIgnoreCase("") && amt.contains(".") && !strTitleArray[j].contains("Trades")) {
                            amt = GlobalClass.stringTointstringNoDecimal(amt);
                        }else if(strTitleArray[j].contains("Trades")){
                            amt = GlobalClass.stringTointstring(amt);
                        }
                        tv.setText(amt);
                        tv.setTextColor(getResources().getColor(R.color.text_color));
                        if (rowDataArray[0].equalsIgnoreCase("Total")) {
                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                            tv.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }
                    else {

                        // Only column 1, the trade count, reaches this branch; it is shown
                        // unscaled, and its "Trades" title sends it through stringTointstring.
                        String amt = rowDataArray[j];
                        if (!amt.equalsIgnoreCase("") && amt.contains(".") && !strTitleArray[j].contains("Trades")) {
                            amt = GlobalClass.stringTointstringNoDecimal(amt);
                        }else if(strTitleArray[j].contains("Trades")){
                            amt = GlobalClass.stringTointstring(amt);
                        }
                        tv.setText(amt);
                        tv.setTextColor(getResources().getColor(R.color.text_color));
                        if (rowDataArray[0].equalsIgnoreCase("Total")) {
                            tv.setTypeface(Typeface.DEFAULT_BOLD);
                            tv.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }
                }
                main.addView(rowview);
                // When grid lines are enabled, a 1-pixel row in the grid colour follows each data
                // row.
                if (GlobalClass.isGridLineShow) {
                    TableRow tbLine = new TableRow(GlobalClass.mainContext);
                    tbLine.setBackgroundColor(GlobalClass.iTableGridColor);
                    tbLine.setMinimumHeight(1);
                    main.addView(tbLine);
                }
            }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in display", e);
        }
    }

    @Override
    public void onClick (View v){
        LinearLayout rowView=(LinearLayout)v;
        if (rowView instanceof LinearLayout) {
            // Both branches start a GetTask with the row's tag, so a click on any segment row ends
            // in loadSegmentScreen with that name.
            if (rowView.getTag().toString().equalsIgnoreCase("Live RMS") ||
                    rowView.getTag().toString().equalsIgnoreCase("Back Office") || rowView.getTag().toString().equalsIgnoreCase("KYC")) {
                GetTask refreshData = new GetTask(GlobalClass.mainContext, rowView.getTag().toString());
                refreshData.execute("");
                return;
            }

            String scrip = rowView.getTag().toString();
            GetTask refreshData = new GetTask(GlobalClass.mainContext, scrip);
            refreshData.execute("");
        }
    }

    public void loadSegmentScreen(String segment) {
        try {
            // Any name containing "Cash" is mapped back to the fixed "CASH" value; other segment
            // names are kept as they are.
            if (segment.contains("Cash")) {
                selecctedSegment = "CASH";
            } else {
                selecctedSegment = segment;
            }
            LiveRMSFragment newFragment = new LiveRMSFragment();
            // Replaces the content of liveRmsDetFrame with a new LiveRMSFragment, which runs after
            // selecctedSegment is set.
            GlobalClass.fragmentClick(newFragment, R.id.liveRmsDetFrame);
        } catch (Exception e) {
            GlobalClass.onError("Error in load segment ", e);
        }

    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
        Context context;
        boolean isRCConnet = false;
        String strMsg = "";
        String img = "";

        GetTask(Context context, String img) {
            this.context = context;
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            // Only a fetch needs a redraw; opening a segment screen returns without touching the
            // list.
            if (img.equalsIgnoreCase("connect")) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            } else {
                loadSegmentScreen(img);
            }
            return null;
        }
    }

    private void refresh() {
        GetTask refreshData = new GetTask(GlobalClass.mainContext, "connect");
        refreshData.execute("");
        // The spinner is cleared as soon as the task starts, not when the data arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // Rounds the textual value of d to two decimal places
    public String convert(double d) {
        // Works on the digits of Double's string form instead of on arithmetic. For example,
        // 12.345 gives "12.3" plus a hundredths digit of 4, raised to 5 because the next digit is
        // 5, so the result is "12.35".
        String data = "" + d;
        int index = data.indexOf(".");
        // Only values printed without a '.', such as "NaN", come back unchanged here.
        if (index == -1) {
            return data;
        }
        String newdata = data.substring(0, index + 2);
        int add = 0;
        try {
            add = Integer.parseInt(data.substring(index + 2, index + 3));
        } catch (Exception e) {
            // With no hundredths digit, as in "12.5" or "3.0", the one-decimal text is returned
            // without padding.
            return newdata;
        }
        try {
            int round = Integer.parseInt(data.substring(index + 3, index + 4));
            if (round > 4) {
                add = add + 1;
                // A carry into the tenths digit. For example, 1.299 gives tenths 3 and the result
                // "1.30"; when the tenths also overflow, as with 1.999, the whole part is
                // incremented and "2.00" is returned.
                if (add > 9) {
                    add = 0;
                    try {
                        newdata = data.substring(0, index + 1);
                        int val = Integer.parseInt(data.substring(index + 1, index + 2));
                        val = val + 1;
                        newdata = newdata + val;
                        if (val > 9) {
                            int whole = Integer.parseInt(data.substring(0, index)) + 1;
                            return whole + ".00";
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return (newdata + add);
    }

    // Rounds the textual value of d to a whole number
    public String convertLongShort(double d) {
        // Keeps the integer part and adds one when the first decimal digit is 5 or more. For
        // example, 7.6 gives "8" and 7.4 gives "7".
        String data = "" + d;
        int index = data.indexOf(".");

        if (index == -1) {
            return data;
        }
        String newdata = data.substring(0, index);
        try {
            int round = Integer.parseInt(data.substring(index + 1, index + 2));
            if (round > 4) {
               newdata = "" + (Integer.parseInt(data.substring(0, index)) + 1);
            }
        } catch (Exception e) {
        }
        return newdata;
    }


    /**
     * Redraws the rows for a new amount unit, then updates the amount label and calls
     * GlobalClass.reWriteRs.
     */
    private void changesInAmount() {
        ceodbForm.removeAllViews();
        displayData();
        amountIn.setText((CharSequence) GlobalClass.getAmountText());
        GlobalClass.reWriteRs();
    }


}
