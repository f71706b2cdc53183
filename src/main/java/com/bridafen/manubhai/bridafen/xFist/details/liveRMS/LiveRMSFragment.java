/*
 * Shows a table of live risk rows for one market segment, fetched over HTTP and redrawn whenever
 * the amount unit changes. onResume wires the swipe-to-refresh and the unit spinner, loads the
 * column titles, then starts a GetTask that runs connect2 on a worker thread and displayData on
 * the UI thread once it finishes. connect2 parses '#'-separated records into rowDataVector,
 * mirrors each one into ObjectHolder.liveRmsDataHandler and appends a totals row. displayData
 * rebuilds the visible rows from that vector, scaling some columns by amtDivider. Tapping a data
 * row stores its index in liveRmsDataHandler and opens LiveRmsScripDetail.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

public class LiveRMSFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so shared by every instance: selectedSegment is copied from LiveRMS in onResume and
     * sent as a request header, and selectedContract is written by loadScripScreen.
     */
    public static String selectedContract, selectedSegment;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled in onResume with 12 widths and 15 gravities; the first column is left-aligned and all
     * others right-aligned.
     */
    int[] alignmentArray, intWidthArray;
    private String strConnect;
    /**
     * Divisor applied to columns 3 and 7 in displayData; it starts at 1 and is replaced by the
     * stored preference or by the spinner's choice.
     */
    private int amtDivider = 1;
    Typeface verdanaType;
    private View view;
    ProgressDialog mDialog;
    int width;
    TextView amountIn;
    private Spinner amtSpinner;
    TableLayout mainTable;
    /**
     * settextcount and titlecount are reset by the TitleEditText constructor.
     */
    private int sPos, settextcount = 0, titlecount = 0;
    /**
     * Parsed rows plus a trailing totals row. connect2 sets it to null at the start of each fetch,
     * and displayData draws nothing while it is null.
     */
    private Vector<String[]> rowDataVector;
    /**
     * Column titles from resources. Their count sets how many fields are summed and drawn per row,
     * and displayData chooses each column's formatting by searching these titles for substrings.
     */
    String[] strTitleArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root view because onResume and displayData look up all their widgets inside
        // it.
        view = inflater.inflate(R.layout.segmentdetailscreencash, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume re-registers the listeners and starts a fresh fetch, so returning to the
        // screen reloads the data.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                }
        );

        // Screen width in pixels, the base for the column widths below.
        width = xApplication.getdMatrix().widthPixels;
        // Server base URL that connect2 appends its path to.
        this.strConnect = xClients.getConnectionStr();
        selectedSegment = LiveRMS.selecctedSegment;
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        params.span = 2;
        TableRow row = new TableRow(GlobalClass.mainContext);
        row.setPadding(5, 2, 5, 2);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(getResources().getColor(R.color.background));
        TableLayout table = new TableLayout(GlobalClass.mainContext);
        table.setBackgroundColor(getResources().getColor(R.color.background));
        table.addView(row);

        // Must be loaded before the GetTask below starts, because connect2 sizes the totals row
        // from this array's length.
        strTitleArray = getResources().getStringArray(R.array.live_rms_fragment);

        // Four widths repeated three times. With a 1080-pixel screen, width / 4 is 270, giving
        // 295, 255, 265 and 265.
        int[] intWidthArray = {width / 4 + 25, width / 4 - 15, width / 4 - 5, width / 4 - 5, width / 4 + 25, width / 4 - 15, width / 4 - 5, width / 4 - 5, width / 4 + 25, width / 4 - 15, width / 4 - 5, width / 4 - 5};
        this.intWidthArray = intWidthArray;
        int[] alignmentArray = {Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT};
        this.alignmentArray = alignmentArray;

        TextView titleLeft = view.findViewById(R.id.titleLeft);
        titleLeft.setText("Live "+selectedSegment+" FOPositionFragment");

        amtSpinner = view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        // Each selection turns the item text into a divisor and redraws from the cached
        // rowDataVector without fetching again.
        amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected_item = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
                amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(selected_item);
                displayData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects the unit index supplied by rupeesHandler. The divisor is then taken from the
        // stored preference, so it is set even before the listener reports a selection.
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();

        TableRow rowSpan = new TableRow(GlobalClass.mainContext);
        rowSpan.setPadding(1, 0, 1, 0);
        rowSpan.setBackgroundColor(getResources().getColor(R.color.background));
        rowSpan.setGravity(Gravity.CENTER_HORIZONTAL);
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 30);
        rowSpan.setLayoutParams(lp);

        table.addView(rowSpan);

        mainTable = new TableLayout(GlobalClass.mainContext);
        table.addView(mainTable);

        // Fetches and then displays. The task shows a progress dialog, runs connect2 off the UI
        // thread, and calls displayData from onPostExecute.
        new GetTask(GlobalClass.mainContext, "connect").execute("");
        View bottomLayout = new RelativeLayout(GlobalClass.mainContext);

        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        table.addView(bottomLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));


    }

    /**
     * Factory that stores pos in the arguments under the key "id".
     */
    public static LiveRMSFragment newInstance(int pos) {
        LiveRMSFragment fragment = new LiveRMSFragment();
        Bundle args = new Bundle();
        args.putInt("id", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a new fetch and stops the swipe spinner at once; the task's progress dialog marks the
     * wait instead.
     */
    private void refresh() {
        new GetTask(GlobalClass.mainContext, "connect").execute("");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on the GetTask worker thread. It builds the result in a local vector and assigns the
     * field only at the end, so displayData never sees a half-filled list.
     */
    public void connect2() {
        DefaultHttpClient httpClient;
        DataInputStream ds = null;
        rowDataVector = null;
        Vector<String[]> rowDataVector = new Vector<String[]>();
        // Cleared so the handler's list holds only this fetch, in the same order as rowDataVector.
        // onClick relies on that, since it passes a row index into the handler.
        ObjectHolder.liveRmsDataHandler.clear();
        String tempTotal[] = new String[strTitleArray.length];
        try {
            httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(strConnect + "/xfist/LiveRMSSegmentDetail");
            request.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            request.addHeader("Accept", "text/plain");
            // Client code, a fixed tag and the selected segment travel as headers, not as URL
            // parameters.
            request.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            request.addHeader("Tag", "1");
            request.addHeader("selectedSegment", selectedSegment);
            HttpResponse response = httpClient.execute(request);
            String line;
            ds = new DataInputStream(response.getEntity().getContent());
            // Each record is a length-prefixed modified UTF-8 string read by readUTF. readUTF does
            // not return null, so the loop stops at an "NA" record or at the EOFException thrown
            // when the stream runs out. That exception is logged below, and rows read before it
            // are kept.
            while ((line = ds.readUTF()) != null) {
                if (line.equalsIgnoreCase("NA")) {
                    break;
                }
                // Fields are '#'-separated, so "ABC#10#2.5" becomes ["ABC", "10", "2.5"].
                String[] temp = line.split("#");
                rowDataVector.add(temp);
                ObjectHolder.liveRmsDataHandler.addDataToArrayList(temp);
            }
            ds.close();
        } catch (EOFException e) {
            GlobalClass.onError("Caught EOFException in : " + getClass().getName(), e);
        } catch (IOException e) {
            GlobalClass.onError("Caught IOException in : " + getClass().getName(), e);
        } catch (Exception e) {
            GlobalClass.onError("Caught Exception in : " + getClass().getName(), e);
        } finally {
            // Closes the stream again on every path, including when an exception skipped the close
            // inside the try.
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    GlobalClass.onError("Caught IOException in : " + getClass().getName(), e);
                }
            }
        }
        try {
            // Append a totals row; columns 5 and 6 are left blank
            if (rowDataVector != null) {
                if (rowDataVector.size() > 0) {
                    // All fields start blank and column 0 holds the label. Each later column i is
                    // the sum of Double.parseDouble(row[i]) over all rows. For example, column 1
                    // values "10" and "2.5" give 12.5, stored as "12.5". A non-numeric or short
                    // row throws and is caught below, and then no totals row is appended.
                    for (int i = 0; i < tempTotal.length; i++) {
                        tempTotal[i] = "";
                    }
                    tempTotal[0] = "Total";
                    for (int i = 1; i < tempTotal.length; i++) {
                        double total = 0;
                        for (int j = 0; j < rowDataVector.size(); j++) {
                            String temp[] = rowDataVector.get(j);
                            total += Double.parseDouble(temp[i]);
                        }
                        if (i == 5 || i == 6) {
                            tempTotal[i] = "";
                        } else {
                            tempTotal[i] = total + "";
                        }
                    }
                    System.out.println("before adding");
                    rowDataVector.add(tempTotal);

                }
            }
        } catch (
                Exception e) {
            GlobalClass.onError("Error in populating rows", e);
        }
        // Publishes the finished vector, totals row included, for displayData.
        this.rowDataVector = rowDataVector;
    }

    /**
     * Must run on the UI thread. It clears the R.id.data container and inflates one
     * liverms_details row per record, so calling it again, as the spinner does, redraws
     * everything.
     */
    public void displayData() {

        try {
            if (rowDataVector != null) {
                LinearLayout ltt = (LinearLayout) view.findViewById(R.id.data);
                ltt.removeAllViews();

                for (int i = 0; i < rowDataVector.size(); i++) {
                    LinearLayout data_row = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.liverms_details, null);
                    data_row.setOnClickListener(this);
                    String temp[] = rowDataVector.get(i);
                    // The totals row is recognised by the text in column 0. Other rows alternate
                    // between two background colours by index.
                    if (temp[0].equalsIgnoreCase("Total")) {
                        data_row.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null, xApplication.getInstance().getPackageName()));
                    } else {
                        if (i % 2 == 0) {
                            data_row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                        } else {
                            data_row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                        }
                    }
                    TextView textView;

                    // Maps column index k to the TextView ids of the row layout. Only indices 0 to
                    // 9 have a view.
                    for (int k = 0; k < strTitleArray.length; k++) {
                        if (k == 0) {
                            textView = (TextView) data_row.findViewById(R.id.scripName);
                        } else if (k == 1) {
                            textView = (TextView) data_row.findViewById(R.id.bod);
                        } else if (k == 2) {
                            textView = (TextView) data_row.findViewById(R.id.buyQty);
                        } else if (k == 3) {
                            textView = (TextView) data_row.findViewById(R.id.sellQty);
                        } else if (k == 4) {
                            textView = (TextView) data_row.findViewById(R.id.netQty);
                        } else if (k == 5) {
                            textView = (TextView) data_row.findViewById(R.id.rate);
                        } else if (k == 6) {
                            textView = (TextView) data_row.findViewById(R.id.chgPer);
                        } else if (k == 7) {
                            textView = (TextView) data_row.findViewById(R.id.mtm);
                        } else if (k == 8) {
                            textView = (TextView) data_row.findViewById(R.id.buyAvgRate);
                        } else if (k == 9) {
                            textView = (TextView) data_row.findViewById(R.id.sellAvgRate);
                        } else{
                            textView = null;
                        }

                        // The last row is bold; after a successful fetch it is the totals row.
                        if(i==rowDataVector.size()-1)
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        else
                            textView.setTypeface(Typeface.DEFAULT);

                        // Column 0 holds the name and sets the row tag that onClick reads: the
                        // index i for data rows, "total" for the totals row.
                        if (k == 0) {
                            textView.setText(("" + temp[k]));
                            if (!temp[0].equalsIgnoreCase("Total")) {
                                data_row.setTag(i);
                            }
                            if (temp[0].equalsIgnoreCase("Total")) {
                                textView.setTextColor(GlobalClass.totalTextColor);
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                                data_row.setTag("total");
                            }
                        } else if (k == 3 || k == 5 || k == 7) {
                            String value = temp[k];
                            if (!value.equalsIgnoreCase("")) {
                                if (k == 5) {
                                    value = Formatter.formatter.format(Double.parseDouble(value));
                                } else {
                                    String val = "" + (Double.parseDouble(value) / amtDivider);
                                    val = ObjectHolder.rupeesHandler.setValue(val, amtDivider);
                                    value = val;
                                }
                            }
                            textView.setText(value + "");
                        } else {
                            // Formatting here depends on the title text. Titles with "Qty" or
                            // "BOD" get an integer string at once. Then "O/S" also gives an
                            // integer, "Rate" and "%" a decimal without conversion, and "MTM" a
                            // decimal via stringToDoubleString. The setText at the end writes the
                            // final value, replacing any earlier text.
                            String value = temp[k];
                            if (strTitleArray[k].contains("Qty") || strTitleArray[k].contains("BOD")) {
                                if (value.equals("")) {

                                } else {
                                    value = GlobalClass.stringTointstring(value);
                                    textView.setText(value);
                                }
                            }
                            if (strTitleArray[k].contains("O/S")) {
                                if (value.equals("")) {

                                } else {
                                    value = GlobalClass.stringTointstring(value);

                                }
                            } else if (strTitleArray[k].contains("Rate")) {
                                if (value.equals("")) {

                                } else {
                                    value = GlobalClass.stringToDoubleStringNoConversion(value);
                                }
                            } else if (strTitleArray[k].contains("%")) {
                                if (value.equals("")) {

                                } else {
                                    value = GlobalClass.stringToDoubleStringNoConversion(value);
                                }
                            } else if (strTitleArray[k].contains("MTM")) {
                                if (value.equals("")) {

                                } else {
                                    value = GlobalClass.stringToDoubleString(value);
                                }
                            }

                            textView.setText(value);
                        }
                        // value1 reads the field three places to the right for data rows and the
                        // same field for the last row. For titles containing BuyAvgRate or
                        // SellAvgRate, it is passed through stringToDoubleStringNoConversion.
                        String value = temp[k];
                        String value1;
                        if (i < rowDataVector.size() - 1) {
                            value1 = temp[k+3];
                        } else {
                            value1 = temp[k];
                        }
                        if (strTitleArray[k].contains("BuyAvgRate")) {
                            if (value1.equals("")) {

                            } else {
                                value1 = GlobalClass.stringToDoubleStringNoConversion(value1);
                            }
                        } else if (strTitleArray[k].contains("SellAvgRate")) {
                            if (value1.equals("")) {

                            } else {
                                value1 = GlobalClass.stringToDoubleStringNoConversion(value1);
                            }
                        }

                        // Totals styling is applied again after each cell's text is set.
                        if (temp[0].equalsIgnoreCase("Total")) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setTextColor(GlobalClass.totalTextColor);
                        }
                    }
                    ltt.addView(data_row);
                    // When grid lines are on, a one-pixel TableRow in the grid colour is added
                    // after each record.
                    if (GlobalClass.isGridLineShow) {
                        TableRow row = new TableRow(GlobalClass.mainContext);
                        row.setBackgroundColor(GlobalClass.iTableGridColor);
                        row.setMinimumHeight(1);
                        ltt.addView(row);
                    }
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in displayData method in " + getClass().getName(), e);
        }
    }

    /**
     * The tag set in displayData is a row index or "total". Only index tags are parsed and handed
     * to liveRmsDataHandler, whose list was filled in the same order, and then LiveRmsScripDetail
     * replaces the lrFrame content.
     */
    @Override
    public void onClick(View v) {
        LinearLayout layout = (LinearLayout) v;
        if (layout instanceof LinearLayout) {

            String strPos = layout.getTag().toString().trim();
            if (!strPos.equalsIgnoreCase("total")) {
                int pos = Integer.parseInt(strPos);
                ObjectHolder.liveRmsDataHandler.setsPos(pos);
                GlobalClass.fragmentClick(new LiveRmsScripDetail(), R.id.lrFrame);
            }
        }
    }

    /**
     * Header cell: disabled but clickable, no background, bold verdanaType, header font size and a
     * fixed width. It also resets the two counters in the enclosing fragment.
     */
    class TitleEditText extends TextView {
        TitleEditText(Context context, String text, int alignment, int width) {
            super(context);
            this.setText("" + text);
            settextcount = 0;
            titlecount = 1;
            this.setEnabled(false);
            this.setGravity(alignment);
            this.setClickable(true);
            this.setBackgroundResource(0);
            this.setTextColor(getResources().getColor(R.color.text_color));
            this.setTextSize(getResources().getDimension(R.dimen.table_header_font_size));
            this.setTypeface(verdanaType, Typeface.BOLD);
            this.setWidth(width);
        }
    }

    /**
     * Same as the header cell but with the data font size and a regular typeface.
     */
    class DataEditText extends TextView {
        DataEditText(Context context, String text, int alignment, int width) {
            super(context);
            this.setText("" + text);
            this.setEnabled(false);
            this.setGravity(alignment);
            this.setClickable(true);
            this.setBackgroundResource(0);
            this.setTextColor(getResources().getColor(R.color.text_color));
            this.setTextSize(getResources().getDimension(R.dimen.table_data_font_size));
            this.setTypeface(verdanaType);
            this.setWidth(width);
        }
    }

    /**
     * img chooses the work. "connect", compared without regard to case, fetches and then redraws;
     * any other string is treated as a scrip name for loadScripScreen.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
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
            // The dialog is kept in the fragment field, and the dismiss listener nulls it. That is
            // why onPostExecute checks for null before dismissing.
            mDialog = new ProgressDialog(GlobalClass.mainContext);
            mDialog.setMessage("Please wait......");
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    mDialog = null;
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The redraw happens here, on the UI thread, only after a "connect" fetch.
            if (img.equalsIgnoreCase("connect")) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // Runs on the worker thread, so both connect2 and loadScripScreen run off the UI
            // thread when started by this task.
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            } else {
                loadScripScreen(img);
            }
            return null;
        }
    }

    /**
     * Opens TradesDetails in tradeDetFrame, then records scripName in the static selectedContract.
     */
    public void loadScripScreen(String scripName) {
        GlobalClass.fragmentClick(new TradesDetails(), R.id.tradeDetFrame);
        selectedContract = scripName;
    }
}
