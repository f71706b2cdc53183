/*
 * Fetches a per-segment margin table from the server's BackOfficePositionDetail endpoint in the
 * background, appends a grand-total row, and draws one inflated row per entry. onCreateView wires
 * swipe refresh and the amount-unit spinner, then starts GetTask with "connect": doInBackground
 * runs connect2 to fill rowDataVector, and onPostExecute calls displayData on the UI thread. The
 * spinner callback redraws the same rows with a new amtDivider and fetches nothing. Tapping a
 * segment row starts GetTask with that row's label, which opens SegmentPositionDetail and records
 * the label in the static selectedExchange.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.bridafen.manubhai.bridafen.xFist.details.position.SegmentPositionDetail;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LiveRmsDetailNew extends Fragment implements View.OnClickListener
{

    /**
     * Key under which newInstance stores its int argument.
     */
    private static String ARG_PARAM1 = "param1";
    /**
     * Static, so it outlives this fragment instance. It holds the label of the last tapped row and
     * is assigned in loadScripScreen.
     */
    public static String selectedExchange;
    int width;
    String strConnect = "";
    /**
     * One entry per record, each a '#'-split field array, with the grand total last once any rows
     * arrive. connect2 replaces it with a fresh Vector at the start of each fetch and fills it on
     * the background thread.
     */
    Vector<String[]> rowDataVector;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String[] strTitleArray;
    int[] intWidthArray, alignmentArray;
    Typeface verdanaType;
    TextView amountIn;    private View view;
    

    public static LiveRmsDetailNew newInstance(int param1) {
        LiveRmsDetailNew fragment = new LiveRmsDetailNew();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    TableLayout mainTable;

    private Spinner amtSpinner;
    /**
     * Span, exposure and total values are divided by this before formatting. A divisor of 1 leaves
     * them unchanged.
     */
    private int amtDivider = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The row container, the swipe layout and the spinner are all looked up inside this
        // inflated view, which displayData also uses later.
        view = inflater.inflate(R.layout.position_details, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);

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
        // Eight titles, and their count sets the column loops in connect2 and displayData, so
        // every record needs at least eight fields.
        strTitleArray = new String[]{"Segment", "Span", "Premium", "Exposure", "Additional", "Tender", "Special", "Total MarginFragment"};
        // Each column gets a quarter of the screen width. On a 1080 px screen that is 270 px per
        // column.
        intWidthArray = new int[]{width / 4, width / 4, width / 4, width / 4, width / 4, width / 4, width / 4, width / 4};
        alignmentArray = new int[]{3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};

        amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection maps its label to a divisor and redraws. displayData does nothing
                // while rowDataVector is still null, so choosing a unit before the first fetch
                // only changes the divisor.
                String selectedItem = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
                amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(selectedItem);
                displayData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner starts at the stored unit's index, and the divisor is seeded from the saved
        // preference. A later selection replaces it through amtTypeSelection.
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        // The "connect" tag makes doInBackground run the fetch instead of navigation.
        GetTask getAll = new GetTask(GlobalClass.mainContext, "connect");
        getAll.execute("");
        return view;
    }

    /**
     * Runs on the GetTask background thread. It sends the client code in a header and reads a
     * stream of readUTF strings until one equals "NA", ignoring case. An EOFException is
     * swallowed, so a stream that simply ends also finishes the loop.
     */
    public void connect2() {
        Vector<String[]> trdstrvec = new Vector<>();
        rowDataVector = trdstrvec;
        // Same length as the title array, so the total row lines up column for column with the
        // data rows.
        String[] total = new String[strTitleArray.length];
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(this.strConnect + "/xfist/BackOfficePositionDetail");
            get.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            get.addHeader("Accept", "text/plain");
            get.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            get.addHeader("Tag", "1");
            HttpResponse response = client.execute(get);
            DataInputStream dis1 = new DataInputStream(response.getEntity().getContent());
            while (true) {
                String trdstrsub = dis1.readUTF();
                if (trdstrsub.equalsIgnoreCase("NA") || trdstrsub == null) {
                    dis1.close();
                    break;
                } else {
                    // The limit of -1 keeps trailing empty fields, so "NSE#10##" gives four
                    // fields, the last two empty, instead of two.
                    String[] trdvectSub = trdstrsub.split("#", -1);
                    rowDataVector.add(trdvectSub);
                }
            }
        } catch (EOFException e) {
        } catch (IOException caught) {
            System.out.println("Caught IOException: " + caught.toString());
            System.err.println("Caught IOException: " + caught.getMessage());
        } catch (Exception caught2) {
            System.out.println("Caught Exception: " + caught2.toString());
            System.err.println("Caught Exception: " + caught2.getMessage());
        } finally {
            // Runs whether reading ended normally or through an exception, so the client's
            // connections are always released.
            client.getConnectionManager().shutdown();
        }
        // The grand total is added only when at least one row arrived. This code sits outside the
        // try, so every row needs 8 fields; a non-numeric value in columns 1 to 7 counts as zero.
        if (rowDataVector != null && rowDataVector.size() > 0) {
            for (int t1 = 0; t1 < total.length; t1++) {
                total[t1] = "";
            }
            // The label contains "Total", and displayData uses that to make the row bold, give it
            // the total background and leave it unclickable.
            total[0] = "Grand Total";
            int i = 1;
            // Sums columns 1 to 7 across all data rows. For spans "100.5" and "200" the result is
            // 300.5.
            while (i < total.length) {
                double rowTotal = 0.0d;
                for (int t = 0; t < rowDataVector.size(); t++) {
                    String[] tempData = rowDataVector.get(t);
                    try {
                        rowTotal += Double.parseDouble(tempData[i]);
                    } catch (NumberFormatException e) {
                    }
                }
                // Concatenating a double always gives a decimal form, so whole sums appear as
                // values such as "300.0". displayData formats them later.
                total[i] = rowTotal + "";
                i++;
            }
            // Added after the summing loop, so the total never counts itself.
            rowDataVector.add(total);
        }
    }

    /**
     * Inflates a holding-details row with no parent, so no container layout params are applied.
     */
    private View getHeader() {
        LayoutInflater headerInflater = LayoutInflater.from(GlobalClass.mainContext);
        return headerInflater.inflate(R.layout.layout_holding_details_row, null);
    }


    @TargetApi(3)
    class GetTask extends AsyncTask<Object, Void, String> {
        Context context;
        ProgressDialog mDialog;
        boolean isRCConnet = false;
        String strMsg = "";
        String img = "";

        GetTask(Context con, String img) {
            this.context = con;
            this.img = img;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // A screen that the user has already left draws nothing.
            if (img.equalsIgnoreCase("connect") && isAdded()) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // Navigation through loadScripScreen also runs here, on the background thread.
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            } else {
                loadScripScreen(img);
            }
            return null;
        }
    }

    /**
     * Rebuilds the table from scratch each time, so repeated calls after a refresh or a unit
     * change never duplicate rows. Columns 1 to 3 are reformatted only when they contain '.', and
     * columns 4 to 7 whenever they are non-empty. Columns 1, 3 and 7 are then overwritten with
     * their unit-scaled value.
     */
    public void displayData() {
        if (rowDataVector != null) {
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main);
            mainLayout.removeAllViews();
            SegmentButton[] segmentButton = new SegmentButton[rowDataVector.size()];
            for (int a = 0; a < rowDataVector.size(); a++) {
                String[] data = rowDataVector.get(a);
                // Casts GlobalClass.mainContext to Activity, so that context must be an Activity
                // when this runs.
                LinearLayout mainDataLayout = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.position_details_row, null);


                // Only a label containing "Total" gets the total background. Other
                // rows alternate colours by their index.
                if (data[0].contains("Total")) {

                    mainDataLayout.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null, xApplication.getInstance().getPackageName()));

                } else {
                    // Row index parity picks the colour: index 0 gets row 1's colour, index 1 gets
                    // row 2's, and so on.
                    if ((a % 2) == 0) {

                        mainDataLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));

                    } else {

                        mainDataLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));

                    }

                }
                for (int aa = 0; aa < strTitleArray.length; aa++) {
                    TextView text = null;
                    // Maps each column index to its view id in the row layout. There are eight
                    // titles and eight ids, so text is always assigned.
                    if (aa == 0) {
                        text = (TextView) mainDataLayout.findViewById(R.id.segment);
                    } else if (aa == 1) {
                        text = (TextView) mainDataLayout.findViewById(R.id.span);
                    } else if (aa == 2) {
                        text = (TextView) mainDataLayout.findViewById(R.id.premium);
                    } else if (aa == 3) {
                        text = (TextView) mainDataLayout.findViewById(R.id.exposure);
                    } else if (aa == 4) {
                        text = (TextView) mainDataLayout.findViewById(R.id.additional);
                    } else if (aa == 5) {
                        text = (TextView) mainDataLayout.findViewById(R.id.tender);
                    } else if (aa == 6) {
                        text = (TextView) mainDataLayout.findViewById(R.id.special);
                    } else if (aa == 7) {
                        text = (TextView) mainDataLayout.findViewById(R.id.total);
                    }
                    text.setTypeface(Typeface.DEFAULT);
                    // Eight titles divided by 2 is 4, so columns 0 to 3 take this branch and
                    // columns 4 to 7 the other.
                    if (aa < (strTitleArray.length / 2)) {
                        if ((aa == 0)) {
                            if (!data[aa].contains("Total")) {
                                text.setText(data[aa]);
                                // Only non-total rows get the listener and the tag, and onClick
                                // reads that tag as the segment label.
                                mainDataLayout.setOnClickListener(this);
                                mainDataLayout.setTag(data[aa]);
                            }
                            if (data[0].contains("Total")) {
                                text.setText(data[aa]);
                                text.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        } else {

                            String tempTxt = data[aa];

                            if (!tempTxt.equalsIgnoreCase("")) {
                                if (tempTxt.contains(".")) {
                                    String str1 = tempTxt;
                                    tempTxt = GlobalClass.stringTointstringNoDecimal(str1);
                                }

                            }
                            text.setText(tempTxt);
                            if (data[0].contains("Total")) {
                                text.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }
                    } else {
                        String tempTxt = data[aa];

                        if (!tempTxt.equalsIgnoreCase("")) {
                            tempTxt = GlobalClass.stringTointstringNoDecimal(tempTxt);
                        }
                        text.setText(tempTxt);
                        if (data[0].contains("Total")) {
                            text.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                    // Span, exposure and total margin are shown in the selected amount unit
                    if (aa == 1 || aa == 3 || aa == 7) {
                        String tempTxt = data[aa];

                        if (!tempTxt.equalsIgnoreCase("")) {
                            // Parsing assumes a numeric field. For example, span "250000.0" with a
                            // divisor of 1000 becomes "250.0" before setValue formats it.
                            tempTxt = (Double.parseDouble(tempTxt) / amtDivider) + "";
                            tempTxt = ObjectHolder.rupeesHandler.setValue(tempTxt, amtDivider);
                        }
                        text.setText(tempTxt);
                    }
                }
                mainLayout.addView(mainDataLayout);
                // When grid lines are on, a 1 px row in the grid colour follows each data row.
                if (GlobalClass.isGridLineShow) {
                    TableRow row = new TableRow(GlobalClass.mainContext);
                    row.setBackgroundColor(GlobalClass.iTableGridColor);
                    row.setMinimumHeight(1);
                    mainLayout.addView(row);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Only row layouts get this listener, and each carries the segment label set as its tag in
        // displayData.
        LinearLayout temp = (LinearLayout) v;
        if (temp instanceof LinearLayout) {
            // Tags "Live RMS", "Back Office" and "KYC" pass through as they are. Any other label
            // is trimmed first. Both paths start the navigation task.
            if (temp.getTag().toString().equalsIgnoreCase("Live RMS")
                    || temp.getTag().toString().equalsIgnoreCase("Back Office")
                    || temp.getTag().toString().equalsIgnoreCase("KYC")
                    ) {
                new GetTask(GlobalClass.mainContext, temp.getTag().toString())
                        .execute("");
            } else {
                String msg = "Viewing details of segment : \n"
                        + temp.getTag().toString() + " Proceed?";
                String finalScrip = temp.getTag().toString().trim();
                new GetTask(GlobalClass.mainContext, finalScrip)
                        .execute("");
            }
        }
    }

    /**
     * Called from doInBackground. It places SegmentPositionDetail in posDetFrame and then stores
     * the tapped label.
     */
    public void loadScripScreen(String img) {
        Fragment ft = new SegmentPositionDetail();
        GlobalClass.fragmentClick(ft, R.id.posDetFrame);
        LiveRmsDetailNew.selectedExchange = img;
    }

    /**
     * A flat button with no background that uses the given horizontal alignment combined with
     * vertical centring, a fixed pixel width and the verdanaType typeface.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(Context con, String segName, int alignment, int width) {
            super(con);
            setText(segName);
            setBackgroundResource(0);
            setTextColor(getResources().getColor(R.color.text_color));
            setTypeface(verdanaType);
            setGravity(alignment | Gravity.CENTER_VERTICAL);
            setWidth(width);

        }
    }

    /**
     * Clears mainTable, redraws the rows, updates the amount-unit label and then calls reWriteRs.
     */
    private void changesInAmount() {

        mainTable.removeAllViews();
        displayData();
        amountIn.setText(GlobalClass.getAmountText());
        GlobalClass.reWriteRs();
    }

    /**
     * Stops the swipe indicator at once, so the task's progress dialog shows the reload instead.
     */
    private void refresh() {
        new GetTask(GlobalClass.mainContext, "connect").execute("");

        mSwipeRefreshLayout.setRefreshing(false);
    }
}
