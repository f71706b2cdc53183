/*
 * Shows one ledger segment's detail as a list of rows with the columns Date, Debit, Credit,
 * Balance and Particulars. onCreateView sets the column widths and alignment, wires the
 * amount-unit spinner and starts a GetTask labelled "connect". That task's doInBackground calls
 * connect(), which fetches '#'-separated rows over HTTP into rowDataVector and appends a totals
 * row. onPostExecute then calls displayData(), which rebuilds the row views and divides the amount
 * columns by amtDivider. Choosing a unit in the spinner changes amtDivider and redraws the rows.
 * The segment filter is copied from LedgerSummaryScreen.selectedExchange once, when the view is
 * created.
 */
package com.bridafen.manubhai.bridafen.xFist.details.ledger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.bridafen.manubhai.bridafen.xFist.details.KYCScreen;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ExchangeDetailScreen extends Fragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the section number; nothing in this class reads it back.
     */
    private static String ARG_PARAM1 = "param1";

    /**
     * Base server address; connect() appends the endpoint path to it.
     */
    String strConnect = "";
    /**
     * Sent to the server as the selectedSegment header; connect() may strip "All" from it before
     * sending.
     */
    String selectedExchange = "";
    /**
     * One String[] per fetched row, split on '#', with the totals row last. It stays null until
     * connect() runs, and displayData does nothing while it is null.
     */
    Vector<String[]> rowDataVector;

    TableLayout mainTable;
    int width;
    /**
     * strTitleArray, alignmentArray and intWidthArray are parallel arrays indexed by column, five
     * entries each; displayData loops over columns using strTitleArray.length.
     */
    String[] strTitleArray;
    int[] alignmentArray;
    int[] intWidthArray;
    TextView amountIn;
    Button btnPrevious;
    Button btnNext;
    Typeface verdanaType;

    private Spinner amtSpinner;
    private View view;

    /**
     * Every amount is divided by this before it is shown. For example, with a divider of 1000 a
     * debit of "250000" is formatted from 250.0.
     */
    private int amtDivider = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ledger_details, container, false);

        try {
            // A failure here is swallowed so the screen still opens, and verdanaType is left null.
            verdanaType = Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), GlobalClass.tableFontPath);
        } catch (Exception ex) {

        }

        width = xApplication.getdMatrix().widthPixels;
        strConnect = xClients.getConnectionStr();
        selectedExchange = LedgerSummaryScreen.selectedExchange;
        strTitleArray = new String[]{"Date", "Debit", "Credit", "Balance", "Particulars"};

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Widths are quarters of the screen width; for example, width 1080 gives 275, 265, 265
            // and 270. Particulars gets the full width because addTitle puts it on a row of its
            // own.
            intWidthArray = new int[]{(width / 4) + 5, (width / 4) - 5, (width / 4) - 5, (width / 4), width};
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intWidthArray = new int[]{(width / 4) + 5, (width / 4) - 5, (width / 4) - 5, (width / 4), width};
        }
        alignmentArray = new int[]{Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.LEFT};

        amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
        amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
        amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {


                // Maps the chosen label to a numeric divider, then redraws in that unit.
                String item = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
                amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(item);

                displayData();

            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });

        // Selects the stored unit in the spinner. amtDivider is then set straight from the
        // preference, so the first draw uses the saved unit even before the listener fires.
        amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
        amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        // The fetch runs off the main thread; GlobalClass.mainContext is also used as the owner of
        // the progress dialog.
        GetTask task = new GetTask(GlobalClass.mainContext, "connect");
        task.execute("");

        return view;
    }

    /**
     * Puts the section number in the arguments; any exception is printed and the fragment is
     * returned anyway.
     */
    public static ExchangeDetailScreen newInstance(int sectionNumber) {

        ExchangeDetailScreen fragment = new ExchangeDetailScreen();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, sectionNumber);
            fragment.setArguments(args);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;

    }


    /**
     * Runs from GetTask.doInBackground. It sends a GET with the clientCode, Tag and
     * selectedSegment headers, then reads strings until it gets "NA", an empty string or the end
     * of the stream. Any I/O failure ends the read and keeps the rows already gathered.
     */
    public void connect() {
        // For example, "All,NSE" becomes ",NSE". A lone "All" has no comma and is sent unchanged.
        if (selectedExchange.contains(",") && selectedExchange.contains("All")) {
            selectedExchange = selectedExchange.replace("All", "");
        }



        DataInputStream dis = null;
        // A fresh vector on each call, so a repeated fetch does not add to old rows.
        rowDataVector = new Vector<String[]>();
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(strConnect + "/xfist/BackOfficeLedgerSegmentDetail");
            httpget.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            httpget.addHeader("Accept", "text/plain");

            httpget.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            httpget.addHeader("Tag", "1");
            httpget.addHeader("selectedSegment", selectedExchange);


            HttpResponse httpResponse = httpclient.execute(httpget);
            dis = new DataInputStream(httpResponse.getEntity().getContent());
            // Each readUTF expects DataInputStream's format: a two-byte length followed by
            // modified UTF-8. If the stream ends without a terminator, the EOFException caught
            // below simply ends the loop.
            while (true) {
                String strToken = "" + dis.readUTF();
                if (strToken.equalsIgnoreCase("NA") || strToken == null || strToken.equals("")) {
                    break;
                }
                // Later code reads fields by position, so each row is expected to hold at least
                // Date, Debit, Credit, Balance and Particulars in that order.
                String[] rowData = strToken.split("#");
                rowDataVector.add(rowData);
            }
            dis.close();
        } catch (EOFException eofe) {

        } catch (IOException ioe) {
            System.out.println("Caught IOException: " + ioe.toString());
            System.err.println("Caught IOException: " + ioe.getMessage());

        } catch (Exception e) {
            System.out.println("Caught Exception: " + e.toString());
            System.err.println("Caught Exception: " + e.getMessage());

        } finally {
            dis = null;
        }
        // The totals row is built only when at least one row arrived. The loop bound is
        // totals.length - 2, so only Debit (1) and Credit (2) are summed, and a blank field counts
        // as zero. For example, debits "100" and "250" give totals[1] = "350.0".
        if (rowDataVector != null && rowDataVector.size() > 0) {
            String[] totals = new String[strTitleArray.length];
            totals[0] = "Total";
            for (int i = 1; i < totals.length - 2; i++) {
                double dtemp = 0;
                for (int r = 0; r < rowDataVector.size(); r++) {
                    String[] strarray = rowDataVector.get(r);
                    dtemp += strarray[i].equals("") ? 0 : Double.parseDouble(strarray[i]);
                }
                totals[i] = dtemp + "";
            }
            // Balance and Particulars stay blank on the totals row.
            totals[3] = "";
            totals[4] = "";
            // Added last so it is drawn at the bottom; displayData recognises it by "Total" in
            // field 0.
            rowDataVector.add(totals);
        }

    }

    /**
     * Recomputes the widths after a rotation from the width captured in onCreateView: quarters in
     * landscape, eighths in portrait. The new array only affects views that addTitle builds
     * afterwards.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {


            intWidthArray = new int[]{(width / 4) + 5, (width / 4) - 5, (width / 4) - 5, (width / 4), width};
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {


            intWidthArray = new int[]{(width / 8) + 5, (width / 8) - 5, (width / 8) - 5, (width / 8), width};
        }
    }

    /**
     * Builds a header table with the first four titles on one row and Particulars on a second row,
     * then adds it to mainTable, which must be set before this is called.
     */
    public void addTitle() {
        TableLayout newTitleTable = new TableLayout(GlobalClass.mainContext);
        TableRow.LayoutParams params = new TableRow.LayoutParams();
        // A span of 4 lets Particulars stretch under the four columns above it.
        params.span = 4;

        TableRow TRTitle = new TableRow(GlobalClass.mainContext);
        TableRow TRTitleDesc = new TableRow(GlobalClass.mainContext);
        TRTitle.setGravity(Gravity.CENTER_VERTICAL);
        TRTitleDesc.setGravity(Gravity.CENTER_VERTICAL);

        for (int i = 0; i < strTitleArray.length; i++) {
            TitleEditText et = new TitleEditText(GlobalClass.mainContext, strTitleArray[i], alignmentArray[i], intWidthArray[i]);

            // Only the last title, Particulars, goes to the second row.
            if (i == strTitleArray.length - 1) {
                TRTitleDesc.addView(et, params);
            } else {
                TRTitle.addView(et);
            }
        }

        newTitleTable.addView(TRTitle);
        newTitleTable.addView(TRTitleDesc);

        mainTable.addView(newTitleTable);
    }

    /**
     * Clears the R.id.data container and inflates one ledger_details_row per element of
     * rowDataVector, filling it column by column. Any exception is shown in an alert with its
     * message.
     */
    public void displayData() {
        try {
            if (rowDataVector != null) {
                LinearLayout tableRowLayout = (LinearLayout) view.findViewById(R.id.data);

                // Clearing first makes a redraw after a unit change replace the old rows instead
                // of stacking new ones below them.
                tableRowLayout.removeAllViews();
                for (int rowIndex = 0; rowIndex < rowDataVector.size(); rowIndex++) {
                    String rowArray[] = rowDataVector.get(rowIndex);


                    LayoutInflater inflater = ((Activity) GlobalClass.mainContext).getLayoutInflater();
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.ledger_details_row, null);

                    if (rowArray[0].equalsIgnoreCase("Total")) {
                        // The totals row uses a drawable looked up by the name in
                        // GlobalClass.rowTotalBackImage1. Other rows alternate between two colours
                        // by even or odd index.
                        linearLayout.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null, xApplication.getInstance().getPackageName()));
                    } else if ((rowIndex % 2) == 0) {
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                    } else {
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
                    }
                    for (int columnIndex = 0; columnIndex < strTitleArray.length; columnIndex++) {
                        // index restarts at 0 for each column and goes up by one on each test, so
                        // columns 0 to 4 map to date, debit, credit, balance and particulars. For
                        // columnIndex 2, the tests against 0 and 1 fail and the third matches,
                        // giving credit.
                        int index = 0;
                        TextView textView = null;
                        if (columnIndex == index++) {
                            textView = (TextView) linearLayout.findViewById(R.id.date);
                        } else if (columnIndex == index++) {
                            textView = (TextView) linearLayout.findViewById(R.id.debit);
                        } else if (columnIndex == index++) {
                            textView = (TextView) linearLayout.findViewById(R.id.credit);
                        } else if (columnIndex == index++) {
                            textView = (TextView) linearLayout.findViewById(R.id.balance);
                        } else if (columnIndex == index++) {
                            textView = (TextView) linearLayout.findViewById(R.id.particulars);
                        }
                        textView.setTypeface(Typeface.DEFAULT);
                        String str = rowArray[columnIndex];
                        // Particulars is shown as received, bold on the totals row; continue skips
                        // the amount handling below.
                        if (columnIndex == strTitleArray.length - 1) {
                            if (rowArray[0].equalsIgnoreCase("Total")) {
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                            textView.setText(str);
                            continue;
                        } else {
                            // For columns 1 to 3 this text is replaced in the block below, which
                            // starts again from the raw field. Only the Date column keeps the
                            // result of this pass, so a Date of "0.00" is shown blank.
                            if (columnIndex == 1 || columnIndex == 2 || columnIndex == 3) {
                                if (!str.equalsIgnoreCase("")) {
                                    str = GlobalClass.stringTointstringNoDecimal(str);
                                }
                            }
                            if (str.equalsIgnoreCase("0.00")) {
                                str = "";
                            }
                            textView.setText(str);
                            strTitleArray[columnIndex].equalsIgnoreCase("Balance");
                            if (rowArray[0].equalsIgnoreCase("Total")) {
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }

                        // amount columns are shown in the selected unit, starting again from the raw value
                        if (columnIndex == 1 || columnIndex == 2 || columnIndex == 3) {
                            try {
                                str = rowArray[columnIndex];
                                if (!str.equalsIgnoreCase("")) {
                                    // For example, "250000" with a divider of 1000 becomes "250.0"
                                    // before formatting; empty fields stay empty. If parsing
                                    // fails, onError is called and the earlier text remains.
                                    str = GlobalClass.stringTointstringNoDecimal("" + (Double.parseDouble(str) / amtDivider));
                                }
                                textView.setText(str);
                            } catch (Exception ex) {
                                GlobalClass.onError("Error in setting value ", ex);
                            }
                        }

                    }

                    tableRowLayout.addView(linearLayout);
                    // Adds an optional one-pixel separator in the grid colour after each row.
                    if (GlobalClass.isGridLineShow) {

                        TableRow line = new TableRow(GlobalClass.mainContext);
                        line.setBackgroundColor(GlobalClass.iTableGridColor);
                        line.setMinimumHeight(1);
                        tableRowLayout.addView(line);
                    }

                }
            }
        } catch (Exception ex) {

            // Both buttons only dismiss the dialog.
            AlertDialog.Builder diag = new AlertDialog.Builder(GlobalClass.mainContext);
            diag.setMessage("Excepition: " + ex.getMessage()).setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = diag.create();
            alert.show();

        }
    }

    /**
     * Every clicked view is cast to Button. A SegmentButton whose text is not "Live RMS", "Back
     * Office" or "KYC" shows a dialog naming the segment; both of its buttons only dismiss it.
     */
    public void onClick(View v) {
        Button b = (Button) v;
        if (b instanceof SegmentButton) {
            if (!((b.getText().toString()).equalsIgnoreCase(("Live RMS")))
                    && !((b.getText().toString()).equalsIgnoreCase(("Back Office")))
                    && !((b.getText().toString()).equalsIgnoreCase(("KYC")))) {
                String msggg = "Viewing details of segment : \n" + b.getText().toString() + " Proceed?";
                String segId = b.getText().toString().trim();

                AlertDialog.Builder diag = new AlertDialog.Builder(GlobalClass.mainContext);
                diag.setMessage(msggg).setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = diag.create();
                alert.show();
            }
        }
    }


    @TargetApi(3)
    class GetTask extends AsyncTask<Object, Void, String> {
        String img = "";
        Context context;
        ProgressDialog mDialog;

        GetTask(Context context, String img) {
            this.context = context;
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mDialog.dismiss();
            // Only the "connect" task has rows to draw, and only while the screen is still there.
            // The other labels either do nothing or show KYCScreen.
            if (img.equalsIgnoreCase("connect") && isAdded()) {
                displayData();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // "Live RMS" and "Back Office" do nothing, and "KYC" puts KYCScreen into R.id.frame.
            // The result passed to onPostExecute is always null.
            if ((img.equalsIgnoreCase("Live RMS"))
                    || (img.equalsIgnoreCase("Back Office"))) {

            } else if ((img.equalsIgnoreCase("KYC"))) {
                GlobalClass.fragmentClick(KYCScreen.newInstance(0), R.id.frame);
            } else if (img.equalsIgnoreCase("connect")) {
                connect();
            }
            return null;
        }
    }

    /**
     * A borderless button in the table font with the given alignment and width; onClick tells
     * these apart from other buttons with instanceof.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(Context context, String strSegmentName, int buttonAlign, int width) {
            super(context);
            this.setText(strSegmentName);
            this.setBackgroundResource(0);
            this.setTypeface(verdanaType);
            this.setGravity(buttonAlign | Gravity.CENTER_VERTICAL);
            this.setWidth(width);
        }
    }

    /**
     * A disabled, borderless text view used as a column header, with the given alignment and
     * width.
     */
    class TitleEditText extends AppCompatTextView {
        TitleEditText(Context context, String strTitle, int textAlign, int width) {
            super(context);
            this.setText("" + strTitle);
            this.setEnabled(false);
            this.setGravity(textAlign);
            this.setClickable(true);
            this.setBackgroundResource(0);
            this.setWidth(width);
        }
    }


    /**
     * Rebuilds the whole table: clears mainTable, adds the header again and refills the rows.
     */
    private void changesInAmount() {
        this.mainTable.removeAllViews();
        addTitle();
        displayData();
    }

    /**
     * Returning false leaves menu item selection to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }
}
