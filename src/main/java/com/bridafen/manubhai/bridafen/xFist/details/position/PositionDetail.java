/*
 * Shows a per-segment margin table: a background task fetches rows over HTTP, appends a
 * grand-total row, and the rows are drawn as striped layouts. onCreateView wires the
 * pull-to-refresh gesture and the amount-unit spinner, then starts GetTask with the "connect"
 * action. That task's doInBackground runs connect2, and its onPostExecute runs displayData while
 * the fragment is still added. rowDataVector is the state they share: connect2 replaces it,
 * displayData reads it, and the spinner listener redraws it with a new amtDivider. Tapping a
 * segment row starts GetTask with that segment name instead, which opens SegmentPositionDetail and
 * records the segment in selectedExchange.
 */
package com.bridafen.manubhai.bridafen.xFist.details.position;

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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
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

public class PositionDetail extends Fragment implements View.OnClickListener {

    SwipeRefreshLayout mSwipeRefreshLayout;
    private static String ARG_PARAM1 = "param1";

    String strConnect = "";
    /**
     * One String[] per server record, split on '#'; after a fetch that read any rows, the last
     * entry is the computed total row. displayData reads indexes 0 to 7 of every entry, so each
     * needs at least eight tokens.
     */
    Vector<String[]> rowDataVector;
    TextView amountIn;
    TableLayout mainTable;
    Typeface verdanaType;
    String[] strTitleArray;
    int[] intWidthArray, alignmentArray;
    int width;
    private View view;
    /**
     * Segment taken from the tapped row; being static, it outlives this fragment instance.
     */
    public static String selectedExchange;
    private Spinner amtSpinner;
    /**
     * Divisor applied to the Span, Exposure and Total columns before display; it starts at 1, so
     * values show unscaled until a unit is set.
     */
    private int amtDivider = 1;

    /**
     * Stores param1 in the argument bundle under ARG_PARAM1; if building the bundle throws, the
     * error is printed and the fragment is still returned.
     */
    public static PositionDetail newInstance(int param1) {
        PositionDetail fragment = new PositionDetail();
        try{
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch(Exception e){
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.position_details, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pulling down re-runs the same fetch as the first load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        width = xApplication.getdMatrix().widthPixels;
        int height = xApplication.getdMatrix().heightPixels;

        strConnect = xClients.getConnectionStr();

        view.setMinimumHeight(height);

        // The eight titles fix how many columns connect2 totals and displayData draws; each column
        // is given a quarter of the screen width.
        strTitleArray = new String[]{"Segment", "Span", "Premium", "Exposure","Additional", "Tender", "Special", "Total MarginFragment"};
        intWidthArray = new int[]{width / 4, width / 4, width / 4, width / 4,width / 4, width / 4, width / 4, width / 4};
        alignmentArray = new int[]{Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT,
                Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT};

        amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = ObjectHolder.rupeesHandler.amtIn().getItem(pos).toString();
                // The chosen label maps to a divisor, and the rows already held are redrawn with
                // it; no new fetch is made.
                amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(item);
                displayData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        // amtDivider is taken from the saved currency unit, so the first draw matches the stored
        // unit; the listener replaces it whenever the spinner reports a selection.
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        // Starts the first fetch; the list stays empty until GetTask's onPostExecute calls
        // displayData.
        new GetTask(GlobalClass.mainContext, "connect").execute("");
        return view;
    }

    /**
     * Runs on the GetTask worker thread. It first replaces rowDataVector with a new empty Vector,
     * so a redraw during the fetch shows no rows, then fills it from the server and appends a
     * total row.
     */
    public void connect2() {
        rowDataVector = new Vector<String[]>();
        DefaultHttpClient httpClient = null;
        String[] totalArray = new String[strTitleArray.length];
        try {
            String value = "";
            httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(strConnect + "/xfist/BackOfficePositionDetail");
            httpGet.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            httpGet.addHeader("Accept", "text/plain");
            httpGet.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            httpGet.addHeader("Tag", "1");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            DataInputStream inputStream = new DataInputStream(httpResponse.getEntity().getContent());
            // Each record is a length-prefixed modified-UTF-8 string as read by readUTF. Reading
            // stops at an "NA" record; a stream that simply ends throws EOFException, which is
            // swallowed, so the rows read so far are kept.
            while (true) {
                value = inputStream.readUTF();
                if (value.equalsIgnoreCase("NA") || value == null) {
                    inputStream.close();
                    break;
                }
                // Limit -1 keeps trailing empty tokens, so "NSE#10##" gives four tokens, the last
                // two empty, and column positions stay aligned.
                String[] tokens = value.split("#", -1);
                rowDataVector.add(tokens);
            }
        } catch (EOFException ex) {
        } catch (IOException ex) {
            // Other failures are only logged; any rows read before the failure are still totalled
            // below.
            System.out.println("Caught IOException: " + ex.toString());
            System.err.println("Caught IOException: " + ex.getMessage());
        } catch (Exception ex) {
            System.out.println("Caught Exception: " + ex.toString());
            System.err.println("Caught Exception: " + ex.getMessage());
        } finally {
            // Shutting down the connection manager releases the connection whether the read ended
            // normally or by exception.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        //Calculation of total of all cols
        if (rowDataVector != null && rowDataVector.size() > 0) {
            String[] cols = null;
            for (int i = 0; i < totalArray.length; i++)
                totalArray[i] = "";
            // Column 0 holds the label; the loop below fills columns 1 to 7.
            totalArray[0] = "Grand Total";
            // Sums each column across all rows, skipping rows too short for it and blank cells.
            // Example: NSE with Span 10 and BSE with Span 5.5 give totalArray[1] = "15.5"; a
            // column blank in every row becomes "0.0".
            for (int j = 1; j < totalArray.length; j++) {
                double v1 = 0.0;
                for (int i = 0; i < rowDataVector.size(); i++) {
                    cols = rowDataVector.get(i);
                    if (j < cols.length && !cols[j].trim().equals("")) {
                        v1 = v1 + Double.parseDouble(cols[j]);
                    }
                }
                totalArray[j] = v1+"";
            }
            // Added only when at least one row arrived, so an empty response leaves the list
            // empty.
            rowDataVector.add(totalArray);
        }
    }

    private View getHeader() {
        return LayoutInflater.from(GlobalClass.mainContext).inflate(R.layout.layout_holding_details_row, null);
    }

    /**
     * Rebuilds the whole list from rowDataVector on the UI thread; it does nothing while
     * rowDataVector is null, which is the case before the first fetch starts.
     */
    public void displayData() {
        if (rowDataVector != null) {
            LinearLayout mainLin = (LinearLayout) view.findViewById(R.id.main);
            // Clearing first makes repeated calls, from spinner changes or refreshes, replace rows
            // rather than append them.
            mainLin.removeAllViews();
            SegmentButton[] buttonArray = new SegmentButton[rowDataVector.size()];
            for (int i = 0; i < rowDataVector.size(); i++) {
                final String[] cols = rowDataVector.get(i);

                final LinearLayout linLay = (LinearLayout) ((Activity) GlobalClass.mainContext).
                        getLayoutInflater().inflate(R.layout.position_details_row, null);
                // Only a first column equal to "Total", in any case, gets the total background.
                // The appended "Grand Total" row falls through to the striped colours, but the
                // contains checks below still bold it and leave it unclickable.
                if (cols[0].equalsIgnoreCase("Total")) {
                    linLay.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null,
                            xApplication.getInstance().getPackageName()));
                } else {
                    // Even-indexed rows use colour 1 and odd-indexed rows use colour 2.
                    if (i % 2 == 0) {
                        linLay.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                    } else {
                        linLay.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                    }
                }

                for (int j = 0; j < strTitleArray.length; j++) {
                    TextView textView = null;
                    // Index j maps to view ids in the order of strTitleArray; indexes 0 to 7 are
                    // all covered, so textView is set for every column.
                    if (j == 0)
                        textView = (TextView) linLay.findViewById(R.id.segment);
                    else if (j == 1)
                        textView = (TextView) linLay.findViewById(R.id.span);
                    else if (j == 2)
                        textView = (TextView) linLay.findViewById(R.id.premium);
                    else if (j == 3)
                        textView = (TextView) linLay.findViewById(R.id.exposure);
                    else if (j == 4)
                        textView = (TextView) linLay.findViewById(R.id.additional);
                    else if (j == 5)
                        textView = (TextView) linLay.findViewById(R.id.tender);
                    else if (j == 6)
                        textView = (TextView) linLay.findViewById(R.id.special);
                    else if (j == 7)
                        textView = (TextView) linLay.findViewById(R.id.total);
                    textView.setTypeface(Typeface.DEFAULT);
                    // Columns 0 to 3 (8 / 2 = 4) have numbers reformatted only when they contain a
                    // decimal point; columns 4 to 7 are reformatted whenever they are non-blank.
                    if (j < strTitleArray.length / 2) {
                    if (j == 0) {
                        // Non-total rows become clickable and carry the segment name as their tag,
                        // which onClick reads.
                        if (!cols[j].contains("Total")) {
                                textView.setText(cols[j]);
                            linLay.setOnClickListener(this);
                                linLay.setTag(cols[j]);
                        }
                        if (cols[0].contains("Total")) {
                                textView.setText(cols[j]);
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    } else {
                            String strTmp = cols[j];
                            if(!strTmp.equalsIgnoreCase("") && strTmp.contains(".")){
                                strTmp = GlobalClass.stringTointstringNoDecimal(strTmp);
                            }
                            textView.setText(strTmp);
                        if (cols[0].contains("Total")) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                    } else {
                        String strTmp = cols[j];
                        if(!strTmp.equalsIgnoreCase("")){
                            strTmp = GlobalClass.stringTointstringNoDecimal(strTmp);
                        }
                        textView.setText(strTmp);
                        if (cols[0].contains("Total")) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                    // Span, Exposure and Total are then overwritten with the value scaled by
                    // amtDivider, replacing the text set above. Example: "250000" with amtDivider
                    // 1000 gives "250.0", which rupeesHandler.setValue then formats.
                    if (j == 1 || j == 3 || j== 7) {
                        String val = cols[j];
                        if (!val.equalsIgnoreCase("")) {
                            String amtVal = String.valueOf(Double.parseDouble(val) / amtDivider);
                            val = ObjectHolder.rupeesHandler.setValue(amtVal, amtDivider);
                        }
                        textView.setText(val);
                    }
                }
                mainLin.addView(linLay);

                // With grid lines on, a row one pixel high in the grid colour follows each data
                // row.
                if (GlobalClass.isGridLineShow) {
                    TableRow tableRow = new TableRow(GlobalClass.mainContext);
                    tableRow.setBackgroundColor(GlobalClass.iTableGridColor);
                    tableRow.setMinimumHeight(1);
                    mainLin.addView(tableRow);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row layouts registered in displayData reach here. The tags "Live RMS", "Back
        // Office" and "KYC" pass through unchanged, and any other tag is trimmed. Either way the
        // name goes to GetTask, which opens the segment unless the name is "connect" in any case;
        // that name refetches instead.
        if (v instanceof LinearLayout) {

            LinearLayout linLay = (LinearLayout) v;
            String message = "", actionType = "";
            String operationType = "";
            if (!(linLay.getTag().toString().equalsIgnoreCase("Live RMS")) && !(linLay.getTag().toString().equalsIgnoreCase("Back Office")) && !(linLay.getTag().toString().equalsIgnoreCase("KYC"))) {
                message = "Viewing details of segment : \n" + linLay.getTag().toString() + " Proceed?";
                operationType = linLay.getTag().toString().trim();
                actionType = operationType;
            } else {
                actionType = linLay.getTag().toString();
            }
            new GetTask(GlobalClass.mainContext, actionType).execute("");
        }
    }

    public void loadScripScreen(String segment) {
        // Swaps SegmentPositionDetail into posDetFrame and then records the segment. It is called
        // from GetTask.doInBackground, so it runs on the worker thread.
        GlobalClass.fragmentClick(new SegmentPositionDetail(), R.id.posDetFrame);
        selectedExchange = segment;
    }

    private void changesInAmount() {
        mainTable.removeAllViews();
        displayData();
        amountIn.setText(GlobalClass.getAmountText());
        GlobalClass.reWriteRs();
    }

    private void refresh() {
        new GetTask(GlobalClass.mainContext, "connect").execute("");
        // The swipe spinner is cleared at once because GetTask's own progress dialog shows the
        // wait.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Text-only button: background resource 0 removes the button background, and the given
     * alignment is combined with vertical centring.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(Context context, String text, int align, int width) {
            super(context);
            setText(text);
            setBackgroundResource(0);
            setTextColor(getResources().getColor(R.color.text_color));
            setTypeface(verdanaType);
            int gravity = align | Gravity.CENTER_VERTICAL;
            setGravity(gravity);
            setWidth(width);

        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
        ProgressDialog mDialog;
        Context context;
        boolean isRCConnet = false;
        String strMsg = "", img = "";

        GetTask(Context context, String img) {
            this.context = context;
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(this.context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mDialog.dismiss();
            // A screen that the user has already left draws nothing.
            if (img.equalsIgnoreCase("connect") && isAdded()) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // "connect", in any case, fetches rows, and any other value is treated as a segment to
            // open; the returned result is always null.
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            } else {
                loadScripScreen(img);
            }
            return null;
        }
    }
}
