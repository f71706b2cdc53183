/*
 * Shows one trading segment's positions as a table of rows. GetTask fetches the data off the UI
 * thread: connect2 reads "#"-separated records over HTTP into rowDataVector and appends a total
 * row, then displayData redraws the rows on the UI thread. Swiping to refresh starts the same
 * fetch and redraw. Choosing an amount unit in the spinner changes amtDivider and redraws the last
 * fetched rows without a new fetch. rowDataVector is the only state the fetch and the drawing
 * share, so displayData shows whatever connect2 last stored.
 */
package com.bridafen.manubhai.bridafen.xFist.details.position;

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

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SegmentPositionDetail extends Fragment implements View.OnClickListener {

	private static String ARG_PARAM1 = "param1";
	private int amtDivider = 1;

	private View view;
	TableLayout mainTable;
	Typeface verdanaType;
	String[] strTitleArray;
	int[] intWidthArray, alignmentArray;
	int width;
	String strConnect = "";
	SwipeRefreshLayout mSwipeRefreshLayout;
	String selectedSegment = "";

	private Spinner amtSpinner;
	TextView amountIn;

	Vector<String[]> rowDataVector;

	public SegmentPositionDetail() {
	}

	/**
	 * Puts the given position into the arguments bundle under ARG_PARAM1 before returning the
	 * fragment.
	 */
	public static SegmentPositionDetail newInstance(int position) {
		SegmentPositionDetail fragment = new SegmentPositionDetail();
		try {
			Bundle args = new Bundle();
			args.putInt(ARG_PARAM1, position);
			fragment.setArguments(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.segmentpositiondetail, container, false);
		try {

			mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);

			// Set the listener to be notified when a refresh is triggered via
			// the swipe
			// gesture.
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});

			try {
				// A missing or unreadable font leaves verdanaType null, and setup continues.
				verdanaType = Typeface.createFromAsset(GlobalClass.mainContext.getAssets(), GlobalClass.tableFontPath);
			} catch (Exception e) {
			}
			width = xApplication.getdMatrix().widthPixels;

			strConnect = xClients.getConnectionStr();

			// Reads the exchange chosen on PositionDetail once, when the view is created; connect2
			// sends it as a header, and displayData checks it for "CUR".
			selectedSegment = PositionDetail.selectedExchange;

			// The number of titles (four) fixes how many cells connect2 gives the total row and
			// how many cells displayData fills in each row.
			strTitleArray = new String[] { " Contract", "O/S FOPositionFragment", "Close Rate", "MTM/ Premium" };

			intWidthArray = new int[] { width, width / 3, width / 3, width / 3 };

			alignmentArray = new int[] { Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT };

			amtSpinner = (Spinner) view.findViewById(R.id.amtSpinner);
			amtSpinner.setAdapter(ObjectHolder.rupeesHandler.amtIn());

			amtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
					// Maps the label the user picked to a divisor and redraws right away, so a
					// unit change only rescales amounts that are already fetched.
					String SelectedVal = ObjectHolder.rupeesHandler.amtIn().getItem(pos).toString();
					amtDivider = ObjectHolder.rupeesHandler.amtTypeSelection(SelectedVal);
					displayData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			amtSpinner.setSelection(ObjectHolder.rupeesHandler.setAmountDivisor());
			// Sets the starting divisor from the saved currency unit preference.
			amtDivider = ApplicationPreferenceHandler.getCURRENCY_UNIT(); // amount divider from preferences

			// Starts the first fetch; GetTask's "connect" tag runs connect2 and then displayData.
			GetTask g = new GetTask(GlobalClass.mainContext, "connect");
			g.execute("");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void connect() {
		rowDataVector = new Vector<String[]>();

		String[] row1 = new String[] { "BILL for sgdxs", "02JAN13", "123", "456.45", "45678" };
		String[] row2 = new String[] { "BILL for xyzgh", "05FEB14", "123", "456.45", "45678" };
		String[] row3 = new String[] { "Total", "", "", "", "45678" };

		rowDataVector.add(row1);
		rowDataVector.add(row2);
		rowDataVector.add(row3);
	}

	/**
	 * Runs on GetTask's background thread. It sends the client code, a fixed tag and the selected
	 * segment as request headers. It reads modified-UTF strings until it gets "NA" (in any case)
	 * and splits each one on "#" into a row. If the stream ends without "NA", the EOFException is
	 * swallowed, so the rows read so far are kept and still totalled.
	 */
	public void connect2() {
		rowDataVector = new Vector<String[]>();
		String[] row = null;

		row = new String[strTitleArray.length];

		InputStream feedIs;
		DataInputStream dis = null;
		DefaultHttpClient httpclient = null;

		try {

			httpclient = new DefaultHttpClient();
			HttpGet get = new HttpGet(strConnect + "/xfist/BackOfficePositionSegmentDetail");

			get.addHeader("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			get.addHeader("Accept", "text/plain");
			get.addHeader("clientCode", ObjectHolder.loginHandler.getClCode());
			get.addHeader("Tag", "1");
			get.addHeader("selectedSegment", selectedSegment);

			HttpResponse response = httpclient.execute(get);

			feedIs = response.getEntity().getContent();
			dis = new DataInputStream(feedIs);

			String readUTF1 = null;
			while (true) {
				readUTF1 = dis.readUTF();
				if (readUTF1.equalsIgnoreCase("NA") || readUTF1 == null)
					break;
				row = readUTF1.split("#");
				rowDataVector.add(row);
			}

			// The finally block closes the stream again and shuts down the client's connections,
			// whether the read succeeded or failed.
			dis.close();

		} catch (EOFException eof) {
		} catch (IOException ioe) {
			System.out.println("Caught IOException: " + ioe.toString());
			System.err.println("Caught IOException: " + ioe.getMessage());
		} catch (Exception e) {
			System.out.println("Caught Exception: " + e.toString());
			System.err.println("Caught Exception: " + e.getMessage());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		// Total row holding the sum of column 3

		String[] rowTotal = null;
		double valueSum = 0;
		// An empty result gets no total row, so displayData then draws nothing.
		if (rowDataVector != null && rowDataVector.size() > 0) {
			rowTotal = new String[strTitleArray.length];
			for (int col = 0; col < rowTotal.length; col++) {
				rowTotal[col] = "";
			}

			rowTotal[0] = "";
			// Placing "Total" in cell 1 lets displayData recognise this row: it gets the total
			// background, and its count and close-rate formatting are skipped.
			rowTotal[1] = "Total";

			// Sums column 3 of every fetched row that has a value there, before the total row is
			// appended, so the total never counts itself; e.g. "456.45" and "100" give "556.45".
			for (int k = 0; k < rowDataVector.size(); k++) {
				String[] sumRow = rowDataVector.get(k);
				if (sumRow.length > 3 && !sumRow[3].equals("")) {
					// Every non-empty cell 3 must parse as a double; otherwise the exception
					// escapes the background task.
					valueSum += Double.parseDouble(sumRow[3]);
				}
			}
			rowTotal[3] = valueSum + "";
			rowDataVector.add(rowTotal);

		}
	}

	@SuppressWarnings("deprecation")
	public void displayData() {

		if (rowDataVector != null) {
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.main);
			// Clearing first stops a redraw from adding rows after the old ones.
			layout.removeAllViews();

			for (int i = 0; i < rowDataVector.size(); i++) {
				String[] rowDate = rowDataVector.get(i);

				LayoutInflater inflater = ((Activity) GlobalClass.mainContext).getLayoutInflater();
				final LinearLayout row = (LinearLayout) inflater.inflate(R.layout.segment_pos_det_row, null);

				TableRow.LayoutParams params = new TableRow.LayoutParams();
				params.span = 3;

				// Rows whose first or second cell is "Total" (any case) get the total background;
				// all others alternate colors by index.
				if (rowDate[0].equalsIgnoreCase("Total") || rowDate[1].equalsIgnoreCase("Total")) {
					row.setBackgroundResource(getResources().getIdentifier(GlobalClass.rowTotalBackImage1, null, xApplication.getInstance().getPackageName()));
				} else {
					// Even indexes get the first row color and odd ones the second, counted over
					// every row in rowDataVector, including total rows.
					if (i % 2 == 0) {
						row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_1_back_color));
					} else {
						row.setBackgroundColor(getResources().getColor(R.color.live_rms_row_2_back_color));
					}
				}
				for (int col = 0; col < strTitleArray.length; col++) {

					TextView txtCellValue = null;

					if (col == 0) {
						txtCellValue = (TextView) row.findViewById(R.id.contract);
					} else if (col == 1) {
						txtCellValue = (TextView) row.findViewById(R.id.os_pos);
					} else if (col == 2) {
						txtCellValue = (TextView) row.findViewById(R.id.closeRate);
					} else if (col == 3) {
						txtCellValue = (TextView) row.findViewById(R.id.mtm);
					}

					txtCellValue.setTypeface(Typeface.DEFAULT);

					if (col == 0) {
						txtCellValue.setText(rowDate[col]);

					} else {
						String orderVal = rowDate[col];
						if (col == 1) {
							if (!orderVal.equalsIgnoreCase("") && !orderVal.contains("Total")) {
								orderVal = GlobalClass.stringTointstring(orderVal);
							}
						} else if (col == 3) {
							if (!orderVal.equalsIgnoreCase("")) {
								orderVal = GlobalClass.stringToDoubleString(orderVal);
							}
						}

						// The total row is left as it is here, because its cell 1 contains
						// "Total".
						if (strTitleArray[col].contains("Close Rate") && !orderVal.equalsIgnoreCase("") && !rowDate[1].contains("Total")) {
							if (selectedSegment.contains("CUR")) {
								orderVal = GlobalClass.stringToDoubleStringFraction4(orderVal);
							} else {
								orderVal = GlobalClass.stringToDoubleStringNoConversion(orderVal);
							}
						}

						txtCellValue.setText(orderVal);

						if (rowDate[1].equalsIgnoreCase("Total")) {
						}
					}

					// Amount divider for Amount settings.
					if (col == 3) {
						// Reads the raw cell again and ignores the text formatted above. It
						// divides by amtDivider and lets rupeesHandler format the result; for
						// example, 45678 with a divisor of 1000 gives "45.678", which is then
						// passed to setValue.
						String orderValue = rowDate[col];
						if (!orderValue.equalsIgnoreCase("")) {
							Double tmpValue = Double.parseDouble(orderValue);
							Double tmpDivide = tmpValue / amtDivider;

							String amtInStr = String.valueOf(tmpDivide);
							orderValue = ObjectHolder.rupeesHandler.setValue(amtInStr, amtDivider);
							txtCellValue.setText(orderValue);
						} else {
							txtCellValue.setText(orderValue);
						}

					}
				}
				layout.addView(row);
				// When grid lines are on, a 1-pixel TableRow in the grid color is added after each
				// row as a separator.
				if (GlobalClass.isGridLineShow) {
					TableRow tr = new TableRow(GlobalClass.mainContext);
					tr.setBackgroundColor(GlobalClass.iTableGridColor);
					tr.setMinimumHeight(1);
					layout.addView(tr);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			Button btnClicked = (Button) v;

			if (btnClicked instanceof SegmentButton) {
				if (btnClicked.getText().toString().equalsIgnoreCase("Live RMS") || btnClicked.getText().toString().equalsIgnoreCase("Back Office") || btnClicked.getText().toString().equalsIgnoreCase("KYC")) {
					GetTask g = new GetTask(GlobalClass.mainContext, btnClicked.getText().toString());
					g.execute("");
				} else {
					String msg = "Viewing details of segment : " + "\n" + btnClicked.getText().toString() + " Proceed?";
					String tag = btnClicked.getText().toString().trim();
					GetTask g = new GetTask(GlobalClass.mainContext, tag);
					g.execute("");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Button for a segment. Extends AppCompatButton
	 */
	class SegmentButton extends AppCompatButton {
		/**
		 * The alignment is combined with vertical centering; for example, Gravity.LEFT becomes
		 * LEFT | CENTER_VERTICAL.
		 */
		SegmentButton(Context mContext, String text, int align, int width) {
			super(mContext);
			setText(text);
			setBackgroundResource(0);

			setTypeface(verdanaType);

			align |= Gravity.CENTER_VERTICAL;

			setGravity(align);
			setWidth(width);
		}

	}

	private void refresh() {
		GetTask g = new GetTask(GlobalClass.mainContext, "connect");
		g.execute("");
		// Hides the swipe spinner as soon as the task is queued; the task's own progress dialog
		// shows the wait.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Runs connect2 or loadScripScreen in the background behind a progress dialog.
	 */
	@TargetApi(3)
	class GetTask extends AsyncTask<Object, Void, String> {
		/**
		 * Created in onPreExecute with the context passed to the constructor, so that context must
		 * be able to host a dialog.
		 */
		ProgressDialog mDialog;
		boolean isRCConnet = false;
		String strMsg = "";
		String img = "";
		Context context;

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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// A screen that the user has already left draws nothing.
			if (img.equalsIgnoreCase("connect") && isAdded()) {
				displayData();
			}
		}

		@Override
		protected String doInBackground(Object... arg0) {
			// Runs off the UI thread, so connect2 only fills rowDataVector; the views are updated
			// later in onPostExecute.
			if (img.equalsIgnoreCase("connect")) {
				connect2();
			} else {
				loadScripScreen(img);
			}
			return null;
		}
	}

	public void loadScripScreen(String img) {

	}

}
