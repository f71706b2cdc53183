/*
 * Shows a per-segment ledger summary as a scrollable table of amounts fetched from a backend.
 * onCreateView builds the containers, column widths and title row, wires a unit spinner that sets
 * amtDivider and redraws, then starts GetTask. GetTask runs connect() on a worker thread and
 * displayData() afterwards on the main thread. connect fills rowDataVector with '#'-split records
 * and appends a summed "Total" row, and displayData turns each record into a TableRow with a
 * checkbox and scaled amounts. Tapping rows toggles their checkbox, and the "Show Detail" button
 * stores the checked segment names in the static selectedExchange before switching the menu view.
 */
package com.bridafen.manubhai.bridafen.xFist.details.ledger;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.eMenu;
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


public class LedgerSummaryScreen extends Fragment implements View.OnClickListener{
	
 HorizontalScrollView horzscroll;
 TextView amountIn;
/**
 * Bundle key under which newInstance stores the section number.
 */
private static String ARG_PARAM1 = "param1";
 TableLayout mainTable;
	/**
	 * Base server address from xClients.getConnectionStr(), set in onCreateView and prefixed to
	 * the request path in connect.
	 */
	String strConnect = "";
	
	
	Typeface verdanaType;
	private View view;
	
    /**
     * Divisor applied to amount columns 2 to 5 in displayData. It starts at 1, so amounts are
     * unscaled until the spinner or the stored preference sets it.
     */
    private int amtDivider =1;
	/**
	 * Per-column gravity and pixel width, indexed by column number. addTitle and displayData index
	 * both up to strTitleArray.length-1, so the title array may have at most six entries, the
	 * length of intWidthArray.
	 */
	int[] alignmentArray,intWidthArray;
	/**
	 * One String[] per server record, with the computed Total row appended last. connect writes it
	 * on the worker thread, and displayData and the Show Detail handler read it.
	 */
	Vector<String[]> rowDataVector;
	private HorizontalScrollView scrollView;
	LinearLayout middleLayout,mainLayout;
	/**
	 * Recreated on each displayData so that index i matches rowDataVector.get(i), the Total row
	 * included.
	 */
	CheckBox[] checkBox;

	private Spinner amtSpinner;

	LinearLayout buttonContainer;
	String[] strTitleArray;
	/**
	 * Screen width in pixels. onCreateView reduces it by 50 before deriving column widths, and
	 * displayData sizes the button from the reduced value.
	 */
	int width;

	final int ID1 = 1;
	final int ID2 = 2;


	/**
	 * Static so the comma-separated segment list set by loadScripScreen can be read by the screen
	 * that displayView opens.
	 */
	public static String selectedExchange = "";

	private TableLayout titleTable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout must contain main, buttonContainer and amtSpinner, which are looked
		// up below.
		view = inflater.inflate(R.layout.ledgersummaryscreen,container, false);
		try
		{
			// Holds middleLayout (title and data tables) and sits below mainLayout inside
			// container2.
			scrollView = new HorizontalScrollView(GlobalClass.mainContext);
		  strConnect = xClients.getConnectionStr();
		  width = xApplication.getdMatrix().widthPixels;
			GlobalClass.strKYCButtonClick="";

		  view.setMinimumHeight(xApplication.getdMatrix().heightPixels);
			mainLayout = new LinearLayout(GlobalClass.mainContext);

			// An id is needed so the RelativeLayout.BELOW rule for the scroll view can refer to
			// mainLayout.
			mainLayout.setId(ID1);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			middleLayout = new LinearLayout(GlobalClass.mainContext);

			middleLayout.setId(ID2);
			middleLayout.setOrientation(LinearLayout.VERTICAL);

          RelativeLayout container2 = new RelativeLayout(GlobalClass.mainContext);
          container2.setBackgroundColor(getResources().getColor(R.color.background));
			RelativeLayout.LayoutParams paramMain = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramMain.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				container2.addView(mainLayout,paramMain);

			RelativeLayout.LayoutParams paramSrcoll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramSrcoll.addRule(RelativeLayout.BELOW,mainLayout.getId());
				container2.addView(scrollView,paramSrcoll);

			RelativeLayout.LayoutParams paramButtonContainer = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramButtonContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			paramButtonContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);

			LinearLayout balanceLayout = new LinearLayout(GlobalClass.mainContext);
			balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
			balanceLayout.setGravity(Gravity.CENTER);

			buttonContainer= (LinearLayout)view.findViewById(R.id.buttonContainer);


			TableRow.LayoutParams contentSpan = new TableRow.LayoutParams();
			contentSpan.span = 2;

			TableRow tr1 = new TableRow(GlobalClass.mainContext);
			tr1.setPadding(5, 2, 5, 2);
			tr1.setGravity(Gravity.CENTER);

			TableLayout sv = new TableLayout(GlobalClass.mainContext);
			sv.addView(tr1);
	   		LinearLayout main = (LinearLayout)view.findViewById(R.id.main);
				main.addView(container2);
			amtSpinner = (Spinner)view.findViewById(R.id.amtSpinner);
			amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());
		   // Each selection maps the spinner label to a divisor and redraws. displayData does
		   // nothing while rowDataVector is still null, so a selection before connect finishes
		   // draws nothing.
		   amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
					String amt_Type = ObjectHolder.rupeesHandler.amtIn().getItem(position).toString();
					amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(amt_Type);
					
					displayData();
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		    amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());

		    // The stored currency unit preference then becomes the divisor used by the first draw.
		    amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT();
		    
		    
			TableLayout.LayoutParams lps2 = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
				lps2.setMargins(0, 0, 0, 30);

			mainLayout.addView(sv);
			strTitleArray = getResources().getStringArray(R.array.ledger_summary_screen);
			
			int orientation = getResources().getConfiguration().orientation;
	        // Example: 1080 px becomes 1030, and integer division gives column widths 103, 181,
	        // 206, 223, 206 and 206 in either orientation.
	        width =width-50 ;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            intWidthArray = new int[] {(width/5)-(width/10),(width/5)-(width/40),(width/5),(width/5)+(width/60),(width/5),(width/5)};
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        intWidthArray = new int[] {(width/5)-(width/10),(width/5)-(width/40),(width/5),(width/5)+(width/60),(width/5),(width/5)};
           
    }
        // The first two columns (checkbox and segment name) are left-aligned and the amount
        // columns right-aligned. The array has more entries than there are columns.
        alignmentArray = new int[] {Gravity.LEFT,Gravity.LEFT,Gravity.RIGHT,Gravity.RIGHT,Gravity.RIGHT,Gravity.RIGHT,Gravity.RIGHT,Gravity.RIGHT,Gravity.RIGHT};
			// Must run after strTitleArray, alignmentArray and intWidthArray are set, because it
			// indexes all three.
			addTitle();
			
		      

			// The "connect" tag makes GetTask fetch the rows in the background and draw them
			// afterwards.
			new GetTask(GlobalClass.mainContext,"connect").execute("");
		}
		catch (Exception e)
		{
			// A failure anywhere in setup is only printed, and the possibly half-built view is
			// still returned.
			e.printStackTrace();
		}
	    return view;
	}
	

	
	/**
	 * Creates the fragment with the section number stored under ARG_PARAM1 in its arguments
	 * bundle.
	 */
	public static LedgerSummaryScreen newInstance(int sectionNumber) {
		LedgerSummaryScreen fragment = new LedgerSummaryScreen();
		try
		{
		    Bundle args = new Bundle();
		    args.putInt(ARG_PARAM1, sectionNumber);
		    fragment.setArguments(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	    return fragment;
	}
	
	public void onResume()
    {
		super.onResume();
	   
    }
	
/**
 * Builds a one-row table with one SegmentButton per GlobalClass.menuTitle entry, each a third of
 * the width. The "Back Office" entry gets the selected colour and no listener, and the others call
 * this fragment's onClick.
 */
public TableLayout addTabBar()
{
    TableLayout mainTable = new TableLayout(GlobalClass.mainContext);
    TableRow tabButtonRow = new TableRow(GlobalClass.mainContext);
    tabButtonRow.setBackgroundColor(getResources().getColor(R.color.background));
    
    for (int i = 0; i < GlobalClass.menuTitle.length; i++) {
    	SegmentButton btnMenuOptions = new SegmentButton(GlobalClass.mainContext, GlobalClass.menuTitle[i], Gravity.CENTER,width/3);
    	btnMenuOptions.setBackgroundColor(getResources().getColor(R.color.btn_back));
    	btnMenuOptions.setTextColor(getResources().getColor(R.color.btn_text_color));
    	if (GlobalClass.menuTitle[i].equalsIgnoreCase("Back Office"))
    		btnMenuOptions.setBackgroundColor(GlobalClass.tabBtnSelectedColor);
    	else
    	{
    		btnMenuOptions.setOnClickListener(this);
    	}
    	tabButtonRow.addView(btnMenuOptions);
	}
    mainTable.addView(tabButtonRow);
    return mainTable;
}
public void connect() {
	
	// A fresh vector on each call keeps a reload from appending to rows from an earlier fetch.
	rowDataVector = new Vector<String[]>();
	String data1 ="";
	String[] rec;
	
	// Sized to the title count, so every record must have at least that many '#'-separated fields.
	String[] totalRow = new String[strTitleArray.length];
	try
	{
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(strConnect + "/xfist/BackOfficeLedgerDetail");
			request.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			request.addHeader("Accept", "text/plain");
			// The server selects the ledger by the logged-in client code sent in this header.
			request.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
			request.addHeader("Tag", "0");
			HttpResponse response = client.execute(request);
			// The body is read as a sequence of DataInputStream UTF strings, each a two-byte
			// length prefix followed by modified UTF-8, one per record.
			DataInputStream dataInputStream = new DataInputStream(response.getEntity().getContent());
			
			// "NA" ends the list. If the stream ends first, readUTF throws EOFException, which is
			// caught below, and the rows already read are kept.
			do {
					data1 = dataInputStream.readUTF();
					if (data1.equalsIgnoreCase("NA") || data1 == null)
						break;
					// Field 1 holds the segment name, and fields from 2 onward hold amounts.
					rec = data1.split("#");
					rowDataVector.add(rec);
			} while(rec != null);
			dataInputStream.close();
	}
	 catch (EOFException e)
     {
	  	 // The totals below still run after any caught exception, because they sit outside the try
	  	 // and use whatever rows were added.
	  	 GlobalClass.onError("Caught EOFException in : " + getClass().getName(), e);
     }
 	catch (IOException e1) {
 		GlobalClass.onError("Caught IOException in : " + getClass().getName(), e1);
 		GlobalClass.onError("Caught IOException: " +getClass().getName(),e1);
 	}
 	catch (Exception e1) 
 	{
 			GlobalClass.onError("Caught Exception in : " + getClass().getName(), e1);
 			GlobalClass.onError("Caught Exception in : " + getClass().getName(), e1);
 	}
 	
	
	// A Total row is added only when at least one record arrived.
	if (rowDataVector != null &&  rowDataVector.size()>0 )
	{
		
		totalRow[0] ="";
		totalRow[1] ="Total";
	
		
		// Sums each column from index 2 over all records, so each field there must parse with
		// Double.parseDouble. Example: "100" and "250.5" give totalRow[2] = "350.5".
		for (int i = 2; i < totalRow.length; i++) {
			double totalAmount =0.0d;
			for (int k = 0; k < rowDataVector.size(); k++) {
				
				totalAmount = totalAmount + Double.parseDouble(rowDataVector.get(k)[i]);
			}
			totalRow[i] =""+totalAmount;
		}
		//Adding the total row in the vector.
		rowDataVector.add(totalRow);
	}
}
	
	

/**
 * Built once per view creation and re-added by every displayData. The header background is a
 * resource looked up by the name in GlobalClass.rowTitleBackImage.
 */
public void addTitle()  {

    // Title header
    titleTable = new TableLayout(GlobalClass.mainContext);
    TableRow trTitle = new TableRow(GlobalClass.mainContext);
    trTitle.setGravity(Gravity.CENTER_VERTICAL);

    trTitle.setBackgroundResource(this.getResources().getIdentifier(GlobalClass.rowTitleBackImage, null, GlobalClass.mainContext.getPackageName()));
    for (int i = 0; i < strTitleArray.length; i++) {
    	TitleEditText edtTxt = new TitleEditText(GlobalClass.mainContext,strTitleArray[i],alignmentArray[i],intWidthArray[i]);
    	edtTxt.setTypeface(Typeface.DEFAULT_BOLD);
    	trTitle.addView(edtTxt);
    }
    titleTable.addView(trTitle);
}


public void displayData() {
	
	// Nothing is drawn until connect has produced rows.
	if (this.rowDataVector != null && this.rowDataVector.size() > 0) 
    {
    	String[] rec;
		TableLayout dataTable = new TableLayout(GlobalClass.mainContext);
		checkBox = new CheckBox[this.rowDataVector.size()];
		
		int i = 0;
		while(i < this.rowDataVector.size() )    
		{                            
			rec = this.rowDataVector.get(i);
			
			// A two-word name whose second word is "CASH" is rewritten with that word passed
			// through Formatter.toCamelCase. The record in rowDataVector is changed in place, so
			// the Show Detail handler later reads the rewritten name.
			if (rec[1].contains(" ")) {
				String[] updtSegment = rec[1].split(" ");
				if(updtSegment[1].equalsIgnoreCase("CASH"))
				{
					updtSegment[1] = Formatter.toCamelCase(updtSegment[1]);
					rec[1] = updtSegment[0]+" "+updtSegment[1];
				}
			}
			
			TableRow row = new TableRow(GlobalClass.mainContext);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// Rows alternate colours by index parity. The Total row gets no click listener, so
			// tapping it toggles nothing.
			if (rec[1].equalsIgnoreCase("Total"))
			{
				if ((i % 2) == 0) 
				{
					row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
				} 
				else 
				{
					row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
				}
			} 
			else 
			{
				if ((i % 2) == 0) 
				{
					row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
					row.setOnClickListener((android.view.View.OnClickListener) this);
				} 
				else 
				{
					row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
					row.setOnClickListener((android.view.View.OnClickListener) this);
				}
			}   
			for (int j = 0; j < strTitleArray.length; j++) 
            {
		
				// Every row gets a checked CheckBox of width 0, but only non-total rows show it.
				// The Total row shows an empty text cell in that column instead.
				if(j==0)
					{
					checkBox[i] = new CheckBox(GlobalClass.mainContext);
					checkBox[i].setChecked(true);
					checkBox[i].setVisibility(View.VISIBLE);
					checkBox[i].setWidth(0);
					
					checkBox[i].setOnClickListener(new CheckBoxListener());
					if (!rec[1].equalsIgnoreCase("Total"))
					{
						row.addView(checkBox[i]);
					}
					else
					{
						DataEditText editText1 = new DataEditText(GlobalClass.mainContext,""+"",alignmentArray[j],intWidthArray[j]); 
						row.addView(editText1);
					}
					
					}
				else if(j==1)
				{
					DataEditText editText1 = new DataEditText(GlobalClass.mainContext,""+rec[j],alignmentArray[j],intWidthArray[j]); 
					if (rec[1].equalsIgnoreCase("Total"))
					{
						editText1.setTypeface(Typeface.DEFAULT_BOLD);
						checkBox[i].setChecked(false);
					}
					row.addView(editText1);
					
				}
				else if (j == 2 || j == 3 || j == 4 || j == 5)
				{
					
					// Amount columns drop thousands separators, are divided by amtDivider and are
					// formatted without decimals. Example: "1,50,000" becomes "150000", and with a
					// divisor of 1000 the cell shows 150.0 passed through
					// stringTointstringNoDecimal.
					String data1 = rec[j];
					
					if (data1.contains(",")) {
						data1 = data1.replace(",", "");
					}
					String data2 = GlobalClass.stringTointstringNoDecimal((String.valueOf(((Double.parseDouble(data1)) / amtDivider))));
					DataEditText editText1 = new DataEditText(GlobalClass.mainContext,data2,alignmentArray[j],intWidthArray[j]); 
					if (rec[1].equalsIgnoreCase("Total"))
					{
						editText1.setTypeface(Typeface.DEFAULT_BOLD);
						
					}
					row.addView(editText1);
				}
				
			
				else
				{
					
					 // Columns past index 5 are formatted but not scaled.
					 String str = GlobalClass.stringTointstringNoDecimal(rec[j]);
					DataEditText editText1 = new DataEditText(GlobalClass.mainContext,str, alignmentArray[j],intWidthArray[j]);
					if (rec[1].equalsIgnoreCase("Total"))
					{
						editText1.setTypeface(Typeface.DEFAULT_BOLD);
						
					}
					row.addView(editText1);
					
				}
            }
			dataTable.addView(row);
			// When grid lines are enabled, a 1-pixel coloured row follows each data row.
			if (GlobalClass.isGridLineShow)
			{
				TableRow trSpace = new TableRow(GlobalClass.mainContext);
				trSpace.setBackgroundColor(GlobalClass.iTableGridColor);
				trSpace.setMinimumHeight(1);
				dataTable.addView(trSpace);
			}
            i++;
    	}
            // Linear layout for button display
            
        	LinearLayout.LayoutParams parambuttonContainer = new LinearLayout.LayoutParams(this.width/2, this.width/8);
            TableRow.LayoutParams paramlay = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, this.width/6);
        	parambuttonContainer.setMargins(0, 5, 0, 0);
            
            // Adds an empty row at the end of the table, spanning six columns and width/6 high.
            TableRow trButton = new TableRow(GlobalClass.mainContext);
            LinearLayout lnrButton = new LinearLayout(GlobalClass.mainContext);
			lnrButton.setOrientation(LinearLayout.HORIZONTAL);
			lnrButton.setGravity(Gravity.CENTER);
		    paramlay.span = 6;

		    

		 // Creating the rounded button background
	        GradientDrawable btnBorder = new GradientDrawable();
	        btnBorder.setColor(getResources().getColor(R.color.login_btn_back));
	        btnBorder.setCornerRadius(10);

		    Button btnLogin = new Button(GlobalClass.mainContext);
		    btnLogin.setBackgroundResource(0);
			btnLogin.setText("Show Detail");
			btnLogin.setTextColor(getResources().getColor(R.color.btn_text_color));
			btnLogin.setTypeface(verdanaType);
			btnLogin.setTypeface(Typeface.DEFAULT_BOLD);
			btnLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Loops over every row except the last (the Total), building the checked names
					// and a list of all names. Example: rows NSE, BSE, Total with only NSE checked
					// give "NSE,". If the last checkbox is checked, the selection becomes every
					// name followed by "All".
					String SegmentSelected = "";
					String displayError = "";

					for (int i = 0; i < checkBox.length-1; i++) {
						
						String[] segClm = rowDataVector.get(i);
						if (checkBox[i].isChecked())
						{
							SegmentSelected = SegmentSelected+segClm[1]+",";	
						}
						displayError= displayError+segClm[1]+",";
					}
					
					if (checkBox[rowDataVector.size()-1].isChecked())
					{
						SegmentSelected = displayError+"All";	
					}
					
					// An empty selection shows an alert instead of changing screen.
					if (!SegmentSelected.equalsIgnoreCase("")) {
						loadScripScreen(SegmentSelected);
					}
					else
					{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
					builder.setMessage("Please select segment")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.dismiss();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					}
				}
			});
			
			btnLogin.setTextSize(12);
			btnLogin.setBackgroundDrawable(btnBorder);
            btnLogin.setLayoutParams(parambuttonContainer);
	    	
	        // Cleared first so each redraw replaces the old button instead of adding another.
	        buttonContainer.removeAllViews();
	        buttonContainer.addView(btnLogin);
	        // Linear layout for button
	            
            trButton.addView(lnrButton,paramlay);

            dataTable.addView(trButton);
            
         // Clearing removes titleTable from its parent, which must happen before it can be added
         // again. The scroll view likewise accepts only one direct child.
         middleLayout.removeAllViews();
		 scrollView.removeAllViews();
            //Adding data in one batch.
         middleLayout.addView(titleTable);

           
           middleLayout.addView(dataTable);
            
            scrollView.setHorizontalScrollBarEnabled(true);
            scrollView.setVerticalScrollBarEnabled(true); 
            scrollView.addView(middleLayout);
            
    }
}




/**
 * Toggles the tapped row's first-child checkbox. Unchecking sets the plain background colour, and
 * checking sets the drawable named by GlobalClass.rowCheckClickBackground. It expects v to be a
 * TableRow whose child 0 is a CheckBox.
 */
public void onClick(View v) {
    TableRow tr = (TableRow) v;
    if (tr instanceof TableRow) 
    {
    	CheckBox chkBox = (CheckBox)tr.getChildAt(0);
    	if (chkBox.isChecked())
    	{
    		chkBox.setChecked(false);
    		tr.setBackgroundColor(getResources().getColor(R.color.background));
    	}
    	else
    	{
    		chkBox.setChecked(true);
	    	tr.setBackgroundResource(this.getResources().getIdentifier(GlobalClass.rowCheckClickBackground, null, 
					GlobalClass.mainContext.getPackageName()));
    	}
    }
}

/**
 * Attached to every row checkbox. On click it looks up the drawable ids for cb and cb1 by name.
 */
class CheckBoxListener implements View.OnClickListener {
	 public void onClick(View v) {

			CheckBox chkbox = (CheckBox) v;
			if (chkbox instanceof CheckBox)		
			{  
				
			
			int checkBoxOffImg = getResources().getIdentifier("@drawable/cb", null, GlobalClass.mainContext.getPackageName());
			int checkBoxOnImg = getResources().getIdentifier("@drawable/cb1", null, GlobalClass.mainContext.getPackageName());
			
			}
    }
}



/**
 * Read-only data cell with a fixed pixel width and the given gravity. As an inner class it reads
 * the fragment's verdanaType.
 */
class DataEditText extends android.support.v7.widget.AppCompatTextView {
    
    DataEditText(Context context,String strText, int gravity, int intWidth) {
           super(context);
           setText("" + strText);

           setEnabled(false);
           setGravity(gravity);
           setClickable(true);

           setTextColor(getResources().getColor(R.color.text_color));
           setTextSize(12);
           setTypeface(verdanaType);
           setWidth(intWidth);
    }


}

/**
 * Header cell styled like DataEditText, with its background cleared so the title row's background
 * shows through.
 */
class TitleEditText extends android.support.v7.widget.AppCompatTextView {
    
    TitleEditText(Context context,String strText, int gravity, int intWidth) {
           super(context);
           setText("" + strText);

           setEnabled(false);
           setGravity(gravity);
           setClickable(true);
           setBackgroundResource(0);

           setTextColor(getResources().getColor(R.color.text_color));
           setTextSize(12);
           setTypeface(verdanaType);
           setWidth(intWidth);
    }

  
}



/**
 * Stores the selection in the static field before displayView so the opened screen can read it.
 */
public void loadScripScreen(String SegmentSelected) {
	selectedExchange= SegmentSelected;
	GlobalClass.displayView(eMenu.LEDGER_SUMMARY);
}


/**
 * Borderless tab button. Its text is vertically centred and combined with the given horizontal
 * alignment, at a fixed width.
 */
class SegmentButton extends android.support.v7.widget.AppCompatButton
{
 SegmentButton(Context context,String strText,int intAlign,int intWidth) {
       super(context);

       setText(strText);
       setBackgroundResource(0);
       setTypeface(verdanaType);

     
       setTextColor(getResources().getColor(R.color.text_color));
  
       setGravity(intAlign | Gravity.CENTER_VERTICAL);
       setWidth(intWidth);
       

 }
}



//Async Task//
@TargetApi(Build.VERSION_CODES.CUPCAKE)
class GetTask extends AsyncTask<Object, Void, String> {

	/**
	 * The context hosts the progress dialog, and img is a tag choosing the work; only "connect"
	 * triggers anything in either phase.
	 */
	Context context;
	String img ="";
	ProgressDialog mDialog;
	GetTask(Context context,String img)
	{
		this.context = context;
		this.img = img;

	}
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	
		   // Shown on the main thread before the background work and dismissed in onPostExecute.
		   mDialog = new ProgressDialog(context);
		   mDialog.setMessage("Please wait...");
		   mDialog.show();

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		// A screen that the user has already left draws nothing.
		if (img.equalsIgnoreCase("connect") && isAdded())
		{
			displayData();
		}
		
	}

	@Override
	protected String doInBackground(Object... params) 
	{
		
		if (img.equalsIgnoreCase("connect"))
		{
			// connect runs on the worker thread and fills only rowDataVector. Building views waits
			// for onPostExecute on the main thread.
			connect();
		}
		// The result is ignored, because onPostExecute decides what to do from img.
		return null;
		
		
	}

}

}
