/*
 * Shows a client's KYC details in a fragment. A background task fetches '#'-delimited text records
 * from a server and builds two-column label and value tables from them. Creating the view clears
 * the client, bank and DP strings and starts a task for the client record. When that task
 * finishes, its table is drawn and a second task fetches the bank and DP records, whose combined
 * table is appended below. Every fetch goes through connect, and a task fetches only the strings
 * that are still empty, so those fields also act as a cache.
 */
package com.bridafen.manubhai.bridafen.xFist.details;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fragment that draws the KYC tables and also handles clicks on the segment buttons built by
 * addTabBar.
 */
public class KYCScreen extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private LinearLayout mainLayout;
    View view;
    private TableLayout mainTable;
    public static Handler uiHandler_indices;
    private TextView title;
    public static Handler uiHandler_reconnect;
    /**
     * Kept as a field so that connect's finally block can close a stream left open when reading
     * throws.
     */
    private DataInputStream in = null;
    MenuItem help;

    private TextView txtSensexVal,txtSensexAbsChg,txtSensexPerChg,txtSensexAdv,txtSensexDec,txtSensexSame;
    private TextView txtNiftyVal,txtNiftyAbsChg,txtNiftyPerChg,txtNiftyAdv,txtNiftyDec,txtNiftySame;
    /**
     * Raw '#'-separated records for client, bank and DP data. An empty string means not fetched
     * yet, or the fetch failed.
     */
    String strKycClietData,strBankData,strDPData;
    /**
     * Base server address read once per view creation; connect appends the KYC path to it.
     */
    public String strConnect;
    Typeface verdanaType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.kyc_screen,container,false);
        try{
            // Clearing the cache here makes every newly created view fetch all three records
            // again.
            strKycClietData = "";strBankData = "";strDPData="";
            strConnect = xClients.getConnectionStr();
            mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
            mainLayout.setBackgroundColor(Color.WHITE);
            ScrollView sv=(ScrollView) view.findViewById(R.id.mainScrollView);
            sv.setHorizontalScrollBarEnabled(false);
            sv.setVerticalScrollBarEnabled(true);
            TableLayout innerTopTable = new TableLayout(GlobalClass.mainContext);
            LinearLayout horizleftright = new LinearLayout(GlobalClass.mainContext);
            horizleftright.setOrientation(LinearLayout.HORIZONTAL);
            horizleftright.setGravity(Gravity.CENTER);
            title = new TextView(GlobalClass.mainContext);
            title.setEnabled(false);
            title.setBackgroundResource(0);
            title.setTextColor(getResources().getColor(R.color.text_color));
            title.setWidth(xApplication.getdMatrix().widthPixels);
            TableRow rl = new TableRow(GlobalClass.mainContext);
            rl.setPadding(1,0,1,0);
            rl.setBackgroundColor(getResources().getColor(R.color.background));
            rl.setGravity(Gravity.CENTER_HORIZONTAL);
            rl.addView(title);
            innerTopTable.addView(rl);
            mainTable = (TableLayout) view.findViewById(R.id.mainTable);
            // For a 1920-pixel-high screen this gives 1920 - (480 + 10) = 1430 pixels of minimum
            // height.
            mainTable.setMinimumHeight(xApplication.getdMatrix().heightPixels - (xApplication.getdMatrix().heightPixels / 4 + 10));
            TableLayout innerBottom =  (TableLayout) view.findViewById(R.id.bottomBtnTable);
            TableRow trBottom = new TableRow(GlobalClass.mainContext);trBottom.setGravity(Gravity.CENTER);
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setColor(getResources().getColor(R.color.btn_back));
            borderDrawable.setCornerRadius(10);
            GradientDrawable customBtn = new GradientDrawable();
            customBtn.setColor(getResources().getColor(R.color.btn_back));
            customBtn.setCornerRadius(10);
            RelativeLayout footer_layout = new RelativeLayout(GlobalClass.mainContext);
            RelativeLayout.LayoutParams footer_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            footer_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The action name is stored globally as well; onClick overwrites the same field with a
        // button's text.
        GlobalClass.strKYCButtonClick = "connectClient";
        // Started last, after title and mainTable are assigned, because the task's onPostExecute
        // writes into both.
        new GetTask(GlobalClass.mainContext,GlobalClass.strKYCButtonClick).execute("");
        }catch(Exception e){GlobalClass.onError("Error in on create view in KYC details",e);}
        return view;

    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
    public void displaBankDeatail()
    {
        // Both records are needed; if either fetch came back empty, no bank or DP table is drawn
        // at all.
        if(!strBankData.equalsIgnoreCase("") && !strDPData.equalsIgnoreCase("")) {
            // Java's split drops trailing empty strings, so a record ending in empty fields yields
            // fewer parts and can miss the length check below.
            String[] part_2 = strBankData.split("#");
            String[] lables = {"MICR", "IFSC", "A/C NO", "Name"};
            String[] values = new String[lables.length];
            // bank values start after the first field
            if(lables.length < part_2.length)
            {
             int index=0;
             for(int i=0;i<lables.length;i++,index++)
             {
                 values[index] = part_2[i+1];
             }
            }
            String part_3[] = strDPData.split("#");
            String[] dplables = {"Client Code", "ID", "Name", "Client ID"};
            String[] dpvalues = new String[dplables.length];
            // The DP record needs at least four parts, read from index 0. Any extra parts are
            // ignored.
            if(dplables.length <= part_3.length)
            {
                int index=0;
                for(int i=0;i<dplables.length;i++,index++)
                {
                    dpvalues[index] = part_3[i];
                }
            }
            TableLayout table = new TableLayout(GlobalClass.mainContext);
            TableRow bankTitleRow = new TableRow(GlobalClass.mainContext);
            bankTitleRow.setGravity(Gravity.CENTER);
            TableRow.LayoutParams btitleRowLP = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            // A span of 2 lets the section title stretch across both the label and value columns.
            btitleRowLP.span = 2;
            TitleEditText bankTitle = new TitleEditText(GlobalClass.mainContext, "  Bank");
            bankTitle.setTypeface(verdanaType);bankTitle.setTextColor(getResources().getColor(R.color.text_color));
            bankTitle.setTypeface(Typeface.DEFAULT_BOLD);
            bankTitleRow.addView(bankTitle, btitleRowLP);
            table.addView(bankTitleRow);

            for (int i = 0; i < lables.length; i++) {
                TableRow tbRow = new TableRow(GlobalClass.mainContext);
                // Even rows and odd rows get alternating background colours, starting with the
                // first colour at index 0.
                if (i % 2 == 0)
                    tbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                else
                    tbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));

                TitleEditText tview = new TitleEditText(GlobalClass.mainContext, lables[i]);
                // Labels take a quarter of the screen plus 10 pixels and values take the rest. On
                // a 1080-pixel-wide screen that is 280 and 800 pixels.
                tview.setWidth(xApplication.getdMatrix().widthPixels / 4 + 10);
                TitleEditText mview = new TitleEditText(GlobalClass.mainContext, values[i]);
                mview.setTextColor(Color.BLUE);
                mview.setWidth(xApplication.getdMatrix().widthPixels - (xApplication.getdMatrix().widthPixels / 4 + 10));
                tbRow.addView(tview);
                tbRow.addView(mview);
                table.addView(tbRow);
                // When grid lines are on, a 1-pixel coloured row is inserted after each data row
                // as a separator.
                if (GlobalClass.isGridLineShow) {
                    TableRow gridRow = new TableRow(GlobalClass.mainContext);
                    gridRow.setBackgroundColor(GlobalClass.iTableGridColor);
                    gridRow.setMinimumHeight(1);
                    table.addView(gridRow);
                }
            }
            TableRow.LayoutParams titleRowLP = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            titleRowLP.span = 2;
            TableRow dptitleRow = new TableRow(GlobalClass.mainContext);
            dptitleRow.setGravity(Gravity.CENTER);
            TitleEditText dptitle = new TitleEditText(GlobalClass.mainContext, "  DP");
            dptitle.setTypeface(verdanaType);
            dptitle.setTypeface(Typeface.DEFAULT_BOLD);
            dptitle.setTextColor(getResources().getColor(R.color.text_color));
            dptitleRow.addView(dptitle, titleRowLP);
            table.addView(dptitleRow);

            // Starting at 1 leaves the DP client code in dpvalues[0] without a row, so only three
            // DP rows follow the title. The first of them takes the second row colour.
            for (int j = 1; j < dplables.length; j++) {
                TableRow dptbRow = new TableRow(GlobalClass.mainContext);
                if (j % 2 == 0)
                    dptbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                else
                    dptbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));

                TitleEditText dptview = new TitleEditText(GlobalClass.mainContext, dplables[j]);
                dptview.setWidth(xApplication.getdMatrix().widthPixels / 4 + 10);
                TitleEditText dpmview = new TitleEditText(GlobalClass.mainContext, dpvalues[j]);
                dpmview.setTextColor(Color.BLUE);
                dpmview.setWidth(xApplication.getdMatrix().widthPixels - (xApplication.getdMatrix().widthPixels / 4 + 10));
                dptbRow.addView(dptview);
                dptbRow.addView(dpmview);
                table.addView(dptbRow);
                if (GlobalClass.isGridLineShow) {
                    TableRow gridRow = new TableRow(GlobalClass.mainContext);
                    gridRow.setBackgroundColor(GlobalClass.iTableGridColor);
                    gridRow.setMinimumHeight(1);
                    table.addView(gridRow);
                }
            }
            // Appended after any client table already in mainTable, because this method runs only
            // from the second task's onPostExecute.
            mainTable.addView(table);
        }
    }
    // Fetches the KYC data of the logged-in client; the tag selects client (0), bank (1) or DP (2) data.
    public String connect(int iTag) {
        // Stays empty if the stream ends early or the request fails.
        String str = "";
        // A fresh client is created for each call and shut down in finally, so no connection is
        // shared between calls.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {

            HttpGet httpget = new HttpGet(strConnect+"/xfist/KYCDetail");
            httpget.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
            httpget.addHeader("Accept", "text/plain");
            // A null login handler throws here; the general catch below turns that into an empty
            // result.
            httpget.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
            // The tag travels as its decimal text, for example "2" for the DP request.
            httpget.addHeader("Tag", ""+iTag);
            HttpResponse response = httpclient.execute(httpget);
            in = new DataInputStream(response.getEntity().getContent());
            // readUTF expects a two-byte length prefix followed by modified UTF-8 bytes, so each
            // response must be framed that way and hold at most 65535 bytes. Only the first such
            // string is read.
            str = in.readUTF();
            // Closing here and then nulling the field stops the finally block from closing the
            // stream a second time.
            in.close();
            in = null;
        } catch (EOFException ex) {

        } catch (IOException iox) {
            System.out.println("Caught IOException: " + iox.toString());
            System.err.println("Caught IOException: " + iox.getMessage());
            str = "";
        } catch (Exception ex) {
            System.out.println("Caught Exception: " + ex.toString());
            System.err.println("Caught Exception: " + ex.getMessage());
            str = "";
        } finally {

            // Reached with a live stream only when reading failed after the entity was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException iox) {
                }
            }
            // Runs on every path, including failures, so the client's connections are released.
            httpclient.getConnectionManager().shutdown();
        }

        return str;
    }
    public void displayClientDetail() {
        // An empty client record draws nothing, leaving only the title.
        if(!strKycClietData.equalsIgnoreCase("")) {
            String[] part_1 = strKycClietData.split("#");
            // Sixteen labels map one-to-one onto record parts. The two empty labels give rows with
            // a blank left cell for parts 3 and 4.
            String[] lables = {"Client Code", "Name", "Address", "", "", "City ", "PIN", "State", "Country", "Mobile", "Land Line", "Email", "PAN", "RM", "Contact RM", "URL"};
            String[] values = new String[lables.length];
            // Values are copied only when at least 16 parts arrived; otherwise every entry stays
            // null. Parts beyond the sixteenth are ignored.
            if(part_1.length >= lables.length)
            {
                for(int i=0;i<lables.length;i++)
                {
                    values[i] = part_1[i];
                }
            }
            TableLayout table = new TableLayout(GlobalClass.mainContext);
            for (int i = 0; i < lables.length; i++) {
                TableRow tbRow = new TableRow(GlobalClass.mainContext);
                if (i % 2 == 0)
                    tbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
                else
                    tbRow.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));

                TitleEditText tview = new TitleEditText(GlobalClass.mainContext, lables[i]);
                tview.setWidth(xApplication.getdMatrix().widthPixels / 4 + 10);
                TitleEditText mview = new TitleEditText(GlobalClass.mainContext, values[i]);
                mview.setTextColor(Color.BLUE);
                mview.setWidth(xApplication.getdMatrix().widthPixels - (xApplication.getdMatrix().widthPixels / 4 + 10));
                tbRow.addView(tview);
                tbRow.addView(mview);
                table.addView(tbRow);
                if (GlobalClass.isGridLineShow) {
                    TableRow gridRow = new TableRow(GlobalClass.mainContext);
                    gridRow.setBackgroundColor(GlobalClass.iTableGridColor);
                    gridRow.setMinimumHeight(1);
                    table.addView(gridRow);
                }
            }
            mainTable.addView(table);
        }
    }

    /**
     * Builds one button per global menu title, each a third of the screen wide, in a single row.
     */
    public TableLayout addTabBar() {
        TableLayout tableLayout = new TableLayout(GlobalClass.mainContext);
        TableRow tr = new TableRow(GlobalClass.mainContext);
        tr.setBackgroundColor(getResources().getColor(R.color.background));
        for (int i = 0; i < GlobalClass.menuTitle.length; i++) {
            SegmentButton packageButton = new SegmentButton(GlobalClass.mainContext,
                    GlobalClass.menuTitle[i], Gravity.CENTER, (xApplication.getdMatrix().widthPixels/3));
            packageButton.setBackgroundColor(getResources().getColor(R.color.btn_back));
            // The KYC button is marked as selected and gets no click listener; every other button
            // reports to this fragment's onClick.
            if(GlobalClass.menuTitle[i].equalsIgnoreCase("KYC"))
                packageButton.setBackgroundColor(GlobalClass.tabBtnSelectedColor);
            else packageButton.setOnClickListener(this);
            tr.addView(packageButton);
        }
        tableLayout.addView(tr);
        return tableLayout;
    }
    /**
     * Stores the section number in the argument bundle under ARG_PARAM1 before the fragment is
     * attached.
     */
    public static KYCScreen newInstance(int sectionNumber) {
        KYCScreen fragment = new KYCScreen();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, sectionNumber);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }
    @Override
    public void onClick(View v) {
        // The cast assumes the clicked view is a Button, which holds for the segment buttons that
        // register this listener.
        Button clicked = (Button) v;
        if (clicked instanceof SegmentButton) {
            // The trimmed button text becomes the task's action. GetTask acts only on
            // "connectClient" and "connectother", so any other text just shows and dismisses the
            // progress dialog.
            GlobalClass.strKYCButtonClick = ((SegmentButton) clicked).getText().toString().trim();
            new GetTask(GlobalClass.mainContext,GlobalClass.strKYCButtonClick).execute("");
        }
    }
    /**
     * Bold, backgroundless button with a fixed width in pixels. Its gravity combines the given
     * alignment with vertical centring.
     */
    class SegmentButton extends AppCompatButton {
        SegmentButton(Context context, String text, int align, int tableSize) {
            super(context);
            setText(text);
            setBackgroundResource(0);
            setTypeface(verdanaType);setTypeface(Typeface.DEFAULT_BOLD);
            setTextColor(getResources().getColor(R.color.text_color));
            setGravity(align | Gravity.CENTER_VERTICAL);
            setWidth(tableSize);
        }
    }
    /**
     * Disabled, backgroundless text cell that is left-aligned and used for both labels and values
     * in the tables.
     */
    class TitleEditText extends AppCompatTextView {
        TitleEditText(Context context, String text) {
            super(context);
            // A trailing space is appended to every text, so an empty label still produces a
            // one-character cell.
            setText(text + " ");
            setPadding(2, 1, 2, 1);
            setEnabled(false);
            setGravity(Gravity.LEFT);
            setClickable(true);
            setBackgroundResource(0);
            setTextColor(getResources().getColor(R.color.text_color));
        }
    }
    /**
     * Runs one fetch step off the UI thread. Results are passed through the fragment's string
     * fields, not through the task's return value.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class GetTask extends AsyncTask<Object, Void, String> {
        Context context;
        ProgressDialog mDialog;
        boolean isRCConnet = false;
        String strMsg = "";
        String action = "";
        GetTask(Context context,String action) {
            this.context = context;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is built from the context given to the constructor and shown
            // before the background work starts.
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Please wait...");
            mDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any table is built, whatever the action. A screen
            // that the user has already left builds nothing and starts no further task.
            mDialog.dismiss();
            if (!isAdded())
                return;
            if (action.equalsIgnoreCase("connectClient"))
            {title.setText("Client Details");
                displayClientDetail();
                // Chaining the second task here makes the bank and DP fetch start only after the
                // client table exists, which fixes the order of the two tables.
                GlobalClass.strKYCButtonClick = "connectother";
                new GetTask(GlobalClass.mainContext,GlobalClass.strKYCButtonClick).execute("");
            }
            else if (action.equalsIgnoreCase("connectother"))
            {
                // Replaces the client heading, so the title always names the last section fetched.
                title.setText("Other Details");
                displaBankDeatail();
            }
        }

        @Override
        protected String doInBackground(Object... points) {

            // A record that is already non-empty is reused without a new request. A failed fetch
            // leaves the field empty, so it is retried by the next task.
            if(action.equalsIgnoreCase("connectClient"))
            {
                if(strKycClietData.equalsIgnoreCase(""))
                {strKycClietData = connect(0);}
            }
            else if(action.equalsIgnoreCase("connectother"))
            {
                if(strBankData.equalsIgnoreCase(""))
                {
                    // Bank and DP are fetched one after the other on the same background thread.
                    strBankData = connect(1);
                }
                if(strDPData.equalsIgnoreCase(""))
                {
                    strDPData = connect(2);
                }
            }

            // Always null; onPostExecute decides what to draw from the action and the cached
            // strings instead.
            return null;
        }
    }
}
