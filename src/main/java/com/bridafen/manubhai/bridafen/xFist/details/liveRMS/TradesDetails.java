/*
 * Shows the trades of one contract within a live RMS segment as a list of formatted rows.
 * onCreateView copies the selected segment and contract from static fields of LiveRMSFragment and
 * LiveRmsScripDetFragment, wires swipe-to-refresh and an amount-unit spinner, then starts a
 * GetTask named "connect". That task runs connect2 off the UI thread, which fills rowDataVector
 * from an HTTP response. It then calls displayData on the UI thread, which inflates one row layout
 * per record and formats each column according to its title from the trades_details string array.
 * rowDataVector is the shared state: each fetch replaces it, and displayData does nothing while it
 * is still null.
 */
package com.bridafen.manubhai.bridafen.xFist.details.liveRMS;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TradesDetails extends Fragment implements View.OnClickListener {
    /**
     * Base server address from xClients; connect2 appends the endpoint path to it.
     */
    String strConnect = "";
    private View view;
    int width;
    Typeface verdanaType;
    private Spinner amtSpinner;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Divisor chosen through rupeesHandler, set by the spinner listener and from the stored
     * currency unit in onCreateView.
     */
    private int amtDivider = 1;
    TableLayout mainTable;
    TextView amountIn;
    /**
     * Null until the first fetch starts; each element is one record split on "#", and its indexes
     * line up with strTitleArray.
     */
    Vector<String[]> rowDataVector;
    /**
     * Column titles; their count sets how many fields of each record displayData reads, and they
     * decide which formatter a column gets.
     */
    String[] strTitleArray;
    /**
     * Copied once in onCreateView and sent as a request header by connect2.
     */
    String selectedSegment = "";
    String selectedScrip = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tradedetails, container, false);
        try {
            width = xApplication.getdMatrix().widthPixels;
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh items
                    refresh();
                }
            });
            // These three values must be read before the GetTask below starts, because connect2
            // sends them as the base URL and headers.
            strConnect = xClients.getConnectionStr();
            selectedSegment = LiveRMSFragment.selectedSegment;
            selectedScrip = LiveRmsScripDetFragment.selectedContract;
            TableLayout titleTable = new TableLayout(GlobalClass.mainContext);
            titleTable.setBackgroundColor(getResources().getColor(R.color.background));

            LinearLayout ledgerTitle = new LinearLayout(GlobalClass.mainContext);
            ledgerTitle.setOrientation(LinearLayout.HORIZONTAL);
            ledgerTitle.setGravity(Gravity.CENTER);

            TableRow.LayoutParams trParams2 = new TableRow.LayoutParams();
            trParams2.span = 2;
            // Loaded before the first fetch because connect2 sizes an array from it and
            // displayData loops over it.
            strTitleArray = getResources().getStringArray(R.array.trades_details);
            TextView titleLeft = (TextView) view.findViewById(R.id.titleLeft);
            titleLeft.setText("Trades of " + selectedScrip);

            amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
            amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());

            // A unit change recomputes amtDivider and redraws from the rows already held, without
            // a new request; before the first fetch, displayData returns at once.
            amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    String selectedAmt = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
                    amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(selectedAmt);

                    displayData();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
            // Gives amtDivider the stored currency unit directly, so it has a value before any
            // spinner callback arrives.
            amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();

            mainTable = new TableLayout(GlobalClass.mainContext);
            titleTable.addView(mainTable);

            // First fetch; the rows are drawn later in onPostExecute, not before onCreateView
            // returns.
            new GetTask(GlobalClass.mainContext, "connect").execute("");

            RelativeLayout mainLayout = new RelativeLayout(GlobalClass.mainContext);
            RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mainLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            titleTable.addView(mainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            GlobalClass.onError("Error in on create ", e);
        }
        return view;
    }

    /**
     * Starts a new fetch and clears the swipe indicator at once instead of waiting; the task's
     * progress dialog shows the wait.
     */
    private void refresh() {
        new GetTask(GlobalClass.mainContext, "connect").execute("");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Factory that stores the given position in the fragment arguments under "id".
     */
    public static TradesDetails newInstance(int position) {
        TradesDetails fragmentFirst = new TradesDetails();
        Bundle args = new Bundle();
        args.putInt("id", position);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs on GetTask's background thread. rowDataVector is swapped for a new empty Vector before
     * the request, so a failed request leaves no rows and the next displayData clears the list.
     */
    public void connect2() {
        rowDataVector = new Vector<String[]>();
        String[] rowDataVector1 = new String[strTitleArray.length];
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // Plain GET; the query values travel as custom headers, not as URL parameters.
            HttpGet httpPost = new HttpGet(strConnect + "/xfist/LiveRMSSegmentDetailsOther");
            httpPost.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            httpPost.addHeader("Accept", "text/plain");
            httpPost.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            httpPost.addHeader("selectedScrip", selectedScrip);
            httpPost.addHeader("selectedSegment", selectedSegment);
            HttpResponse response = httpClient.execute(httpPost);
            // readUTF expects each string with a two-byte length prefix in modified UTF-8, so the
            // server must write strings that way.
            DataInputStream in = new DataInputStream(response.getEntity().getContent());

            // Rows arrive as "#"-separated strings until an "NA" terminator
            while (true) {
                String message = in.readUTF();
                if (message.equalsIgnoreCase("NA")) {
                    break;
                }
                if (message == null) {
                    break;
                }

                // The limit of -1 keeps trailing empty fields, so "A#B##" gives four fields, not
                // two, and column positions stay aligned.
                String[] strArray = message.split("#", -1);
                rowDataVector.add(strArray);
            }
            // If the stream ends before "NA", readUTF throws EOFException, which is logged below;
            // the rows read up to then stay in rowDataVector and close is skipped.
            in.close();
        } catch (EOFException eofex) {
            GlobalClass.onError("Caught EOFException in : " + getClass().getName(), eofex);

        } catch (IOException ioex) {
            GlobalClass.onError("Caught IOException in : " + getClass().getName(), ioex);
        } catch (Exception ex) {
            GlobalClass.onError("Caught Exception in : " + getClass().getName(), ex);
        }
    }

    /**
     * Touches views, so it must run on the UI thread; it is called from onPostExecute and the
     * spinner listener. The container is emptied first so repeated calls do not stack rows.
     */
    public void displayData() {
        if (rowDataVector != null) {
            LinearLayout content = (LinearLayout) view.findViewById(R.id.main);
            content.removeAllViews();
            SegmentButton[] segment = new SegmentButton[rowDataVector.size()];

            for (int i = 0; i < rowDataVector.size(); i++) {
                TextView labelVal = null;
                String[] rowData = rowDataVector.get(i);
                LinearLayout rowLayout = (LinearLayout) ((Activity) GlobalClass.mainContext).getLayoutInflater().inflate(R.layout.tradedetails_row, null);
                TableRow.LayoutParams trParams = new TableRow.LayoutParams();
                trParams.span = 3;
                // A record whose second field is "Total" gets the drawable named by
                // GlobalClass.rowTotalBackImage1, looked up by name. Other rows alternate colours
                // by index: i = 0, 2 use row 1's colour and i = 1, 3 row 2's. Total rows still
                // count toward that index.
                if (rowData[1].equalsIgnoreCase("Total")) {
                    rowLayout.setBackgroundResource(this.getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null, GlobalClass.mainContext.getPackageName()));
                } else if (i % 2 == 0) {
                    rowLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                } else {
                    rowLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                }
                // The six column indexes 0 to 5 map to the six TextViews of the row layout in
                // order.
                for (int j = 0; j < strTitleArray.length; j++) {
                    if (j == 0) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.segment);
                    } else if (j == 1) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.bs);
                    } else if (j == 2) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.tradeQty);
                    } else if (j == 3) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.trdPrice);
                    } else if (j == 4) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.orderNo);
                    } else if (j == 5) {
                        labelVal = (TextView) rowLayout.findViewById(R.id.tradeNo);
                    } else {
                        labelVal = null;
                    }


                    // All columns except the last two get quantity or price formatting; the last
                    // two get LTP, percent or MTM formatting. With six titles, columns 0 to 3 take
                    // this branch and 4 and 5 the other.
                    if (j < strTitleArray.length - 2) {
                        String labelString = rowData[j];
                        // Matching is by substring of the title, so any title containing "Qty" or
                        // "BOD" is shown as an integer string.
                        if (strTitleArray[j].contains("Qty") || strTitleArray[j].contains("BOD")) {
                            labelString = GlobalClass.stringTointstring(labelString);
                        }
                        if (strTitleArray[j].contains("TrdPrice")) {
                            // Currency segments show trade price with four fraction digits; others
                            // use the no-conversion formatter.
                            if (selectedSegment.contains("CUR")) {
                                labelString = GlobalClass.stringToDoubleStringFraction4(labelString);
                            } else {
                                labelString = GlobalClass.stringToDoubleStringNoConversion(labelString);
                            }
                        }
                        labelVal.setText(labelString);
                    } else {
                        String labelString = rowData[j];
                        if (strTitleArray[j].contains("LTP")) {
                            // Blank LTP values and total rows keep the raw text.
                            if (!labelString.equalsIgnoreCase("") && !rowData[1].contains("Total")) {
                                labelString = GlobalClass.stringToDoubleStringFraction4(labelString);
                            }
                        } else if (strTitleArray[j].contains("%")) {
                            if (!labelString.equalsIgnoreCase("")) {
                                labelString = GlobalClass.stringToDoubleStringNoConversion(labelString);
                            }
                        } else if (strTitleArray[j].contains("MTM")) {
                            if (!labelString.equalsIgnoreCase("")) {
                                labelString = GlobalClass.stringToDoubleString(labelString);
                            }
                        }
                        labelVal.setText(labelString);
                        labelVal.setText(labelString);
                        // Only these trailing columns are made bold on total rows.
                        if (rowData[1].equalsIgnoreCase("Total")) {
                            labelVal.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                    // Column 3 ends up with the Formatter output, replacing the text set above. A
                    // blank rowData[3] stays blank; any other value must parse as a double, or
                    // parseDouble throws NumberFormatException.
                    if (j == 3) {
                        String rate = rowData[j];
                        if (!rate.equalsIgnoreCase("")) {
                            rate = Formatter.formatter.format(Double.parseDouble(rate));
                        }
                        labelVal.setText(rate);
                    }
                }
                content.addView(rowLayout);
                // A one-pixel TableRow in the grid colour serves as a separator after every
                // record.
                if (GlobalClass.isGridLineShow) {
                    TableRow lineRow = new TableRow(GlobalClass.mainContext);
                    lineRow.setBackgroundColor(GlobalClass.iTableGridColor);
                    lineRow.setMinimumHeight(1);
                    content.addView(lineRow);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only SegmentButton clicks start a task, named after the button text (trimmed unless it
        // is "Live RMS", "Back Office" or "KYC"). GetTask fetches only for "connect", so these
        // tasks just show and dismiss the progress dialog.
        Button b = (Button) v;
        if (b instanceof SegmentButton) {
            if (!b.getText().toString().equalsIgnoreCase("Live RMS") && !b.getText().toString().equalsIgnoreCase("Back Office") && !b.getText().toString().equalsIgnoreCase("KYC")) {
                String segment = b.getText().toString().trim();
                new GetTask(GlobalClass.mainContext, segment).execute("");
            } else {
                new GetTask(GlobalClass.mainContext, b.getText().toString()).execute("");
            }
        }
    }

    /**
     * Borderless text button whose gravity always includes vertical centring, with a fixed pixel
     * width.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(final Context context, String name, int gravity, int width) {
            super(context);
            this.setText(name);
            this.setBackgroundResource(0);
            this.setTypeface(verdanaType);
            this.setTextColor(getResources().getColor(R.color.text_color));
            this.setGravity(Gravity.CENTER_VERTICAL | gravity);
            this.setWidth(width);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
        ProgressDialog mDialog;
        boolean isRCConnet = false;
        String strMsg = "";
        String img = "";
        Context context;

        GetTask(final Context ctx, String img) {
            super();
            this.context = ctx;
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created from the context passed in and is dismissed in onPostExecute
            // whatever the task name.
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mDialog.dismiss();

            // onPostExecute runs on the UI thread, so building the row views here is allowed. A
            // screen that the user has already left draws nothing.
            if (img.equalsIgnoreCase("connect") && isAdded()) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            if (img.equalsIgnoreCase("connect")) {
                connect2();
            }

            // The result is not used; connect2 hands its data over through rowDataVector instead.
            return null;
        }
    }
}
