/*
 * Shows a ledger as a pull-to-refresh list and can export the same rows to a PDF file. Data is
 * requested through ObjectHolder.fistHandler on every resume. refreshData turns the stored entries
 * into a running-balance list. It runs when the request call returns false, or when the static
 * uiHandler gets a message carrying msgCode 7004. refreshData fills two things: the FistAdapter
 * list shown on screen and the flat string list ledgerDetailsAllData. createTable later reads that
 * string list, four cells per row, when the create button builds the PDF.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructLedgerDetails;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.xApplication;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Use the {@link LedgerDetails#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LedgerDetails extends Fragment implements ReqSent, View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds the ledger type string; onCreateView reads it into type, which keys both the request
     * and the getFistData lookup.
     */
    private static final String ARG_DETAILS = "param2";
    /**
     * Holds the segment text, which appears only in the PDF as the "Exchanges:" line.
     */
    private static final String STR_SEGMENTS = "param3";
    private static final String TAG = "LedgerDetails";
    /**
     * This code goes with every request for this screen, is passed to getFistData, and is compared
     * in UIHandler so that only this screen's messages trigger a refresh.
     */
    private final int MSGCODE = 7004;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout noData;
    private LinearLayout listLayout;
    private Button mCreateButton;
    private String type;
    private String strSegments;


    private OnFragmentInteractionListener mListener;

    public LedgerDetails() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * return A new instance of fragment LedgerDetails.
     */
    public static LedgerDetails newInstance(int param1, String param2, String segment) {
        LedgerDetails fragment = new LedgerDetails();
        try {
            // Any exception while building the arguments is only printed, and the fragment is
            // still returned, possibly without arguments.
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_DETAILS, param2);
            args.putString(STR_SEGMENTS, segment);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    //region fistFunctions
    private void senReq(boolean isNotFirst) {
        // The cached data is shown at once only when sendReq returns false; otherwise the screen
        // waits for a UIHandler message before refreshData runs.
        if (!ObjectHolder.fistHandler.sendReq(isNotFirst, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type))) {
            dismissSwipeRefresh(false);
            refreshData();
        }

    }

    private void sendForceFullyReq(boolean isNotFirst) {
        // Used only by pull-to-refresh; it calls the handler's forced send rather than sendReq,
        // and its result is not checked.
        ObjectHolder.fistHandler.sendReqForcelyReq(isNotFirst, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type));
    }
    //endregion

    private ArrayList<String> ledgerDetailsAllData = new ArrayList();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.ledger_details_new, container, false);
        // The Handler is created here on the thread running onCreateView. It is stored in the
        // static field, so messages posted to it run refreshData on that thread's looper.
        uiHandler = new UIHandler();
        try {
            // This shared static flag is reset every time the view is created.
            GlobalClass.isAllSegmentsInLedgerChecked = false;
            Bundle b = getArguments();

            // The empty-string defaults mean a missing argument gives an empty type or segment
            // text rather than null.
            type = b.getString(ARG_DETAILS, "");
            strSegments = b.getString(STR_SEGMENTS, "");
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(v, getString(R.string.ledger_details));

            listLayout = (LinearLayout) v.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is kept only when the shared refresh flag allows a forced
                    // request; otherwise it is stopped at once.
                    if (ObjectHolder.refreshFistLedger.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });
            ArrayList<StructBase> items = new ArrayList<>();
            listView = (ListView) v.findViewById(R.id.tradeListView);
            titleHandler.addHeader(R.layout.row_layout_ledger_details_header, v);
            // The adapter starts with an empty list of its own; refreshData later replaces it
            // through setList.
            FistAdapter adapter = new FistAdapter(GlobalClass.mainContext, R.layout.layout_ladger_det_row, items);
            listView.setAdapter(adapter);
            noData = (LinearLayout) v.findViewById(R.id.noData);
            noData.setVisibility(View.GONE);

            mCreateButton = (Button) v.findViewById(R.id.button_create);
            mCreateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        createPdfWrapper();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // allow pull-to-refresh only when the list is scrolled to the top
                    int topRowVerticalPosition =
                            (absListView == null || absListView.getChildCount() == 0) ?
                                    0 : absListView.getChildAt(0).getTop();
                    // An empty list counts as position 0, so pull-to-refresh stays enabled when
                    // there are no rows.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
            // This runs after mCreateButton is assigned, because setColors styles that button.
            setColors(v);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return v;
    }

    private void setColors(View v) {
        v.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        mCreateButton.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        mCreateButton.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

    }

    private void createPdfWrapper() throws FileNotFoundException, DocumentException {
        createPdf();
    }

    //region CreatePDF
    private void createPdf() throws FileNotFoundException, DocumentException {
        try {
            // The folder sits on external storage. mkdirs runs only when the folder is absent, and
            // its result decides whether a PDF is written.
            File docsFolder = new File(Environment.getExternalStorageDirectory() + "/Basan/LedgerDetails");
            boolean isPresent = docsFolder.exists();
            if (!isPresent) {
                isPresent = docsFolder.mkdirs();
            }
            if (isPresent) {
                // getDateTime puts hyphens instead of colons in the time, so 14:05:09 becomes
                // 14-05-09 in the file name.
                pdfFile = new File(docsFolder.getAbsolutePath(), "LedgerFragment@" + getDateTime() + ".pdf");
                FileOutputStream output = new FileOutputStream(pdfFile);
                Document document = new Document();

                // The writer must be attached before document.open so that the added elements are
                // written into the output stream.
                PdfWriter.getInstance(document, output);

                // Elements appear in the order they are added: company heading, title,
                // right-aligned timestamp, dotted rule, exchanges, client code, a gap, the ledger
                // table, another gap, then the logo footer.
                document.open();
                basanHeading(document, xClients.getClientFromPackege(xApplication.getPackage()).companyName);
                createTitle(document);
                createParagraph(document);
                createSeparator(document);
                segmentsParagraph(document, "Exchanges: " + strSegments);
                segmentsParagraph(document, "Client Code: " + ObjectHolder.loginHandler.getClCode());
                emptyLine(document, 1);
                createTable(document);
                emptyLine(document, 1);
                // The asset stream is closed in the finally block even when building the footer
                // throws.
                InputStream stream = GlobalClass.mainContext.getAssets().open("xtremlogo.png");
                try {
                    imageWithParagraph(document, "        Powered by    ", stream);
                } finally {
                    stream.close();
                }
                // Closing the document finishes the PDF. The success toast is shown only after
                // this, so any earlier exception leads to the failure toast instead.
                document.close();
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Saved in Basan/LedgerDetails");
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "Directory creation problem in your Mobile");
            }
        } catch (Exception e) {
            // Every exception from the steps above ends here, so nothing is thrown out to the
            // button handler.
            e.printStackTrace();
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Unable to create PDF");
        }
    }

    private Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.NORMAL, BaseColor.RED);
    private Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 32, Font.BOLD, BaseColor.RED);
    private Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, BaseColor.WHITE);
    private Font smallThinFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.NORMAL, BaseColor.BLACK);
    private Font segmentFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD, BaseColor.BLACK);
    private File pdfFile;

    private void segmentsParagraph(Document document, String value) throws DocumentException {
        Paragraph docParagraph = new Paragraph(value, segmentFont);
        docParagraph.setAlignment(Element.ALIGN_LEFT);
        document.add(docParagraph);
    }

    private void createParagraph(Document document) throws DocumentException {
        Paragraph docParagraph = new Paragraph(getDateTime2(), smallThinFont);
        docParagraph.setAlignment(Element.ALIGN_RIGHT);
        document.add(docParagraph);
    }

    private void createTitle(Document document) throws DocumentException {
        Paragraph docParagraph = new Paragraph(getResources().getString(R.string.title_ledger), titleFont);
        docParagraph.setAlignment(Element.ALIGN_CENTER);
        document.add(docParagraph);
    }


    private void basanHeading(Document document, String basan) throws DocumentException {
        Paragraph docParagraph = new Paragraph(basan, headFont);
        docParagraph.setAlignment(Element.ALIGN_CENTER);
        document.add(docParagraph);
    }

    private void emptyLine(Document document, int value) throws DocumentException {
        // The loop runs from 0 to value inclusive, so value 1 adds two newline paragraphs.
        Paragraph paragraph = new Paragraph("\n");
        for (int i = 0; i <= value; i++)
            document.add(paragraph);

    }


    private void attachImage(Document document, InputStream inputStream) throws DocumentException {
        try {
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            document.add(myImg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getDateTime() {
        // Used only in the file name, with numeric month and hyphenated time.
        return new SimpleDateFormat("dd-MM-yyyy HH-mm-ss").format(new Date());
    }

    private String getDateTime2() {
        // Used for the timestamp printed in the PDF, with abbreviated month name and
        // colon-separated time.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
    }

    private void createSeparator(Document document) throws DocumentException {
        DottedLineSeparator dottedLine = new DottedLineSeparator();
        // The negative offset moves the dotted line down slightly from the text baseline, and the
        // gap sets the spacing between dots.
        dottedLine.setOffset(-2);
        dottedLine.setGap(2f);
        document.add(dottedLine);
    }

    private Paragraph getHeader(String value) {
        return new Paragraph(value, headerFont);
    }

    private void imageWithParagraph(Document doc, String message, InputStream inputStream)
            throws DocumentException, IOException {

        //Table
        PdfPTable table = new PdfPTable(2);
        // Two equal columns at full page width: the left text cell is right-aligned and the right
        // image cell is left-aligned, so the text and logo meet at the centre.
        table.setWidthPercentage(100);
        table.setWidths(new int[]{1, 1});

        table.addCell(createTextCell(message));
        table.addCell(createImageCell(inputStream));
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        doc.add(table);
    }

    public static PdfPCell createImageCell(InputStream inputStream) throws DocumentException, IOException {
        // The stream is decoded to a Bitmap and re-encoded as PNG bytes, because iText's
        // Image.getInstance takes a byte array here.
        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Image myImg = Image.getInstance(stream.toByteArray());
        // Passing true scales the image to fit the cell, and the fixed 60-point height then limits
        // the logo's size.
        PdfPCell cell = new PdfPCell(myImg, true);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(60);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        return cell;
    }

    public PdfPCell createTextCell(String text) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();

        Paragraph p = new Paragraph(text);
        // With no border this cell shows only its right-aligned text next to the logo.
        p.setAlignment(Element.ALIGN_RIGHT);
        cell.addElement(p);
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }

    /**
     * The PDF table gets its column count from this array. refreshData adds exactly four strings
     * per entry in this same order, so the two must change together.
     */
    private String[] headers = new String[]{"Date", "Debit", "Credit", "Balance"};

    private void createTable(Document document) throws DocumentException {

        PdfPTable table = new PdfPTable(headers.length);
        for (String value : headers) {
            PdfPCell cell = new PdfPCell(getHeader(value));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(BaseColor.BLACK);
            table.addCell(cell);
        }
        // Marking the first row as a header makes iText repeat it on each page the table spans.
        table.setHeaderRows(1);

        // The table wraps to a new row after every four cells, so each group of four strings in
        // ledgerDetailsAllData forms one ledger row.
        for (int aLedgerDetailsAllData = 0; aLedgerDetailsAllData < ledgerDetailsAllData.size(); aLedgerDetailsAllData++) {
            PdfPCell cell = new PdfPCell(dataParagraph(ledgerDetailsAllData.get(aLedgerDetailsAllData)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);
        }
        document.add(table);
    }

    private Paragraph dataParagraph(String value) {
        return new Paragraph(value);
    }

    //endregion

    private void dismissSwipeRefresh(boolean val) {
        refreshLayout.setRefreshing(val);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Passing true marks this as a repeat request; every resume, including the first,
            // sends a request or shows cached data.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handler is cleared here, so any message sender must cope with a null field
        // after the fragment is destroyed.
        uiHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        // The listener is only ever cleared in onDetach in this class, so this call does nothing
        // unless it was set elsewhere.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void reqSent(int msgCode) {
        switch (msgCode) {

        }

    }

    //region GetDataandSetTOUI
    private void refreshData() {
        try {
            dismissSwipeRefresh(false);

            // A copy is made so that reversing and reordering do not change the handler's stored
            // list.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, type));
            Collections.reverse(list);
            // after reversing, move the first entry to the end
            if (!list.isEmpty()) {
                // After the reverse, the head is moved to the tail. For fetched [A,B,C,D] this
                // gives [C,B,A,D]: D is handled after the loop and A ends up first on screen.
                StructBase fistBuf = list.get(0);
                list.remove(0);
                list.add(fistBuf);
            }
            ArrayList<StructBase> reverseList = new ArrayList<>();
            if (list.size() > 0) {
                // The PDF data is cleared only when new entries exist; an empty fetch keeps the
                // previous rows for export.
                if (ledgerDetailsAllData.size() > 0)
                    ledgerDetailsAllData.clear();
                // The running balance starts from zero. A debit is subtracted and otherwise a
                // credit is added, so debit 500 then credit 200 gives -500 then -300. A row with
                // both values positive counts only its debit.
                double balance = 0.0;
                for (int i = 0; i < list.size() - 1; i++) {

                    StructLedgerDetails data = (StructLedgerDetails) list.get(i);
                    String particular = data.getParticular();
                    double debit = GlobalClass.stringToDouble(data.getDebit());
                    double credit = GlobalClass.stringToDouble(data.getCredit());
                    String dateString = data.getDate();
                    // For the PDF, an opening-balance row shows that label in the Date column
                    // instead of its date.
                    if (particular.equalsIgnoreCase("Opening Balance")) {
                        dateString = "Opening Balance";
                    }
                    if (debit > 0)
                        balance -= debit;
                    else if (credit > 0)
                        balance += credit;

                    // The computed balance is written back into the entry, so the on-screen row
                    // and the PDF row show the same value.
                    data.setBalance(GlobalClass.valueToString(balance));

                    // Four strings are added per entry, in the Date, Debit, Credit, Balance order
                    // of the headers array.
                    ledgerDetailsAllData.add(dateString);
                    ledgerDetailsAllData.add(data.getDebit());
                    ledgerDetailsAllData.add(data.getCredit());
                    ledgerDetailsAllData.add(data.getBalance());
                    reverseList.add(data);
                }
                // The last looped entry (A in the example) moves to the front of the screen list,
                // so the screen shows [A,C,B] while the PDF keeps loop order C,B,A.
                StructBase base = reverseList.get(reverseList.size() - 1);
                reverseList.remove(reverseList.size() - 1);
                reverseList.add(0, base);
                // The final entry is excluded from the running balance. Both the screen and the
                // PDF use its stored balance and its raw date, with no opening-balance
                // substitution.
                StructLedgerDetails maxTime = (StructLedgerDetails) list.get(list.size() - 1);

                reverseList.add(maxTime);
                ledgerDetailsAllData.add(maxTime.getDate());
                ledgerDetailsAllData.add(maxTime.getDebit());
                ledgerDetailsAllData.add(maxTime.getCredit());
                ledgerDetailsAllData.add(maxTime.getBalance());

                ((FistAdapter) listView.getAdapter()).setList(reverseList);
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                // With no entries, visibility is decided 3000 ms later from whatever the adapter
                // holds then; a list shown earlier stays visible.
                final Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getAdapter().getCount() > 0) {
                            enableDisableUi(View.GONE, View.VISIBLE);
                        } else
                            enableDisableUi(View.VISIBLE, View.GONE);

                    }
                }, 3000);
            }

            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void enableDisableUi(int noDataVisibility, int listLayoutVisibility) {
        // The two arguments are always given as opposite values, so exactly one of the empty-state
        // view and the list is visible.
        noData.setVisibility(noDataVisibility);
        listLayout.setVisibility(listLayoutVisibility);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                // getInt returns 0 when the key is absent, so messages without a msgCode never
                // match 7004 and are ignored.
                if (b != null && b.getInt("msgCode") == MSGCODE) {
                    refreshData();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    /**
     * The field is static and so is shared by every instance. It is reassigned on each
     * onCreateView and set to null in onDestroy.
     */
    public static Handler uiHandler;
    //endregion

    //region adapter

    public class FistAdapter extends ArrayAdapter {
        private Context mContext;
        private ArrayList<StructBase> list = new ArrayList<>();
        private int resource;


        public FistAdapter(Context context, int resource, ArrayList<StructBase> list) {
            // The list is not passed to ArrayAdapter, so the base class's own storage stays empty.
            // Rows must come through setList and the getCount and getView overrides below, not
            // through add.
            super(context, resource);

            this.resource = resource;
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count comes from the adapter's own list.
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            // This returns the position, not the entry; the entry itself is read from the list in
            // getView.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // Recycled row views are reused as they are, so every field and colour below is
                // set on each call to avoid stale values from an earlier row.
                if (convertView == null) {
                    LayoutInflater vi = LayoutInflater.from(mContext);
                    convertView = vi.inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }

                // The cast assumes every entry is a ledger row; any exception in this block is
                // reported and the row view is returned unchanged.
                final StructLedgerDetails data = (StructLedgerDetails) list.get(position);
                String particular = data.getParticular();
                String debit = data.getDebit();
                String credit = data.getCredit();
                // A value of exactly "0" shows as a dash; other strings, such as "0.00", are shown
                // as they are.
                if (debit.equalsIgnoreCase("0"))
                    ((TextView) convertView.findViewById(R.id.debit)).setText("-");
                else
                    ((TextView) convertView.findViewById(R.id.debit)).setText(data.getDebit());
                if (credit.equalsIgnoreCase("0"))
                    ((TextView) convertView.findViewById(R.id.credit)).setText("-");
                else
                    ((TextView) convertView.findViewById(R.id.credit)).setText(data.getCredit());

                // Opening-balance rows show that label in the date column, matching the PDF.
                if (particular.equalsIgnoreCase("Opening Balance"))
                    ((TextView) convertView.findViewById(R.id.date)).setText("Opening Balance");
                else
                    ((TextView) convertView.findViewById(R.id.date)).setText(data.getDate());

                ((TextView) convertView.findViewById(R.id.particulars)).setText(data.getParticular());
                TextView tv1 = ((TextView) convertView.findViewById(R.id.balance));
                tv1.setText(data.getBalance());
                // Total rows use bold text and highlight colours, and the balance set just above
                // is then replaced by a dash.
                if (data.isTotal()) {
                    ObjectHolder.CORBEL_BOLD.overrideFonts(convertView);
                    ((TextView) convertView.findViewById(R.id.date)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) convertView.findViewById(R.id.debit)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) convertView.findViewById(R.id.credit)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) convertView.findViewById(R.id.balance)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    // This overrides the balance text set above, so a total row never shows a
                    // balance on screen.
                    tv1.setText("-");
                } else {
                    ObjectHolder.CORBEL_FONT.overrideFonts(convertView);
                    ((TextView) convertView.findViewById(R.id.date)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) convertView.findViewById(R.id.debit)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) convertView.findViewById(R.id.credit)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) convertView.findViewById(R.id.balance)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return convertView;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        public void setList(ArrayList<StructBase> list) {
            // The old list is emptied before the reference is replaced, so the list passed at
            // construction, or the one from the previous refresh, ends up empty.
            // notifyDataSetChanged then redraws from the new list.
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    //endregion

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
