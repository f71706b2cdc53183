/*
 * Binds month-titled groups of trade messages to an ExpandableListView and lets the user mark rows
 * and confirm deletion. Each group title is the key into the detail map, so every child lookup
 * goes from the title list to the map to that month's row list. Group views expand only the
 * current month when first inflated, and a tap on the header toggles them after that. Child rows
 * carry their DateWiseTradeRowData as the view tag, which the click, long-click and popup handlers
 * read back. A tap flips a row's checked flag and its id in the static selectedMsg list, and both
 * delete dialogs end in notifyDataSetChanged, so rows are repainted from each model's checked
 * flag.
 */
package com.bridafen.manubhai.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridafen.manubhai.JSONParser.DateWiseTradeRowData;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Variables;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.gcm.DateWiseTradeDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateWiseTradesExpandableListAdapter extends BaseExpandableListAdapter implements
		View.OnLongClickListener, PopupMenu.OnMenuItemClickListener,
		View.OnClickListener  {
	private Context context;

	private ArrayList<String> expandableListTitle;
	private HashMap<String, ArrayList<DateWiseTradeRowData>> expandableListDetail;
	private View notificationpopupview;
	private int id;
	/**
	 * Static, so every adapter instance shares one selection list. Each constructor call replaces
	 * it with an empty list, which clears the selection for all instances.
	 */
	private static ArrayList<Integer> selectedMsg;
	private static boolean multipleDelete;
	private View[] views;
	/**
	 * Scratch flag for selectMultipleViews. It is set when the tapped id is found and reset to
	 * false right after use, so it never carries over between taps.
	 */
	private boolean deleteView = false;
	/**
	 * Parses group titles made of a full month name and a four-digit year, with month names read
	 * in the default locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
	/**
	 * Zero-based month and years-since-1900, the same form isCorrentMonth reads from the parsed
	 * title, so the two compare directly. Both values are captured once, when the adapter is
	 * built.
	 */
	private int currentMonth = Calendar.getInstance().getTime().getMonth();
	private int currentYear = Calendar.getInstance().getTime().getYear();
	private DateWiseTradeDetails dateWiseTradeDetails;
	@SuppressWarnings("unused")
	private boolean selectAllMsgs = false;
	private boolean unSelectAllMsgs = false;

	/**
	 * Keeps the caller's list and map by reference, so later changes to them show after
	 * notifyDataSetChanged. Every title must have a matching key in the map.
	 */
	public DateWiseTradesExpandableListAdapter(Context context,
			ArrayList<String> expandableListTitle,
			HashMap<String, ArrayList<DateWiseTradeRowData>> expandableListDetail, LinearLayout optionalLayout) {
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
		views = new View[expandableListTitle.size()];
		selectedMsg = new ArrayList<Integer>();
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// If a title has no key in the map, get returns null and this line throws
		// NullPointerException; getChildrenCount has the same precondition.
		return this.expandableListDetail.get(
				this.expandableListTitle.get(listPosition)).get(
				expandedListPosition);
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return expandedListPosition;
	}

	@Override
	public View getChildView(int listPosition, final int expandedListPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final DateWiseTradeRowData tradeRowData = (DateWiseTradeRowData) getChild(
				listPosition, expandedListPosition);

		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call rather than reusing convertView, so the listeners
		// and tags below are always set on a new view.
		convertView = layoutInflater.inflate(R.layout.notification_row_layout,
				null);

		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView dateTime = (TextView) convertView.findViewById(R.id.time);
		TextView viewMore = (TextView) convertView.findViewById(R.id.viewMore);

		// The message view is stored on viewMore's tag so the click handler can reach it from the
		// clicked view alone.
		viewMore.setTag(message);

		date.setText("" + tradeRowData.getDay());
		message.setText(tradeRowData.getMsg().trim());
		dateTime.setText(DateUtil.getTimeFROMDateTime1970(
				tradeRowData.getDateTime()).trim());

		// Toggles the message between collapsed (3 lines) and full text
		viewMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				String viewMoreText = tv.getText().toString().trim();
				TextView message = (TextView) v.getTag();
				if (viewMoreText.equalsIgnoreCase(Variables.VIEW_MORE)) {
					message.setMaxLines(Integer.MAX_VALUE);
					tv.setText(Variables.VIEW_LESS);
				} else {
					message.setMaxLines(3);
					tv.setText(Variables.VIEW_MORE);
				}
			}
		});

		// The background comes from the model's checked flag, so a selection made in
		// selectMultipleViews survives the redraw after notifyDataSetChanged.
		if (tradeRowData.isChecked()) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.child_background));
		} else {
			convertView.setBackgroundColor(0);
		}

		// The row model travels on the view's tag. onClick, onLongClick and the popup's dismiss
		// listener all cast it back.
		convertView.setTag(tradeRowData);
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		return this.expandableListDetail.get(
				this.expandableListTitle.get(listPosition)).size();
	}

	@Override
	public Object getGroup(int listPosition) {
		return this.expandableListTitle.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		return this.expandableListTitle.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String title = (String) getGroup(groupPosition);
		final View convert;
		// The parent is cast directly, so this adapter must be attached to an ExpandableListView.
		final ExpandableListView eLV = (ExpandableListView) parent;

		// Only a freshly inflated group view goes through the initial expand or collapse. A reused
		// view keeps whatever state the list already has.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.list_group, null);
			
			// Only the current month's group starts expanded; the tag tracks the state ("T" expanded, "F" collapsed)
			boolean isCorrentMonth = isCorrentMonth(title);
			if (isCorrentMonth) {
				eLV.expandGroup(groupPosition);
				((ImageView) convertView.findViewById(R.id.upDownImg))
						.setImageResource(R.drawable.upward_icon);
				convertView.setTag("T");
			} else {
				eLV.collapseGroup(groupPosition);
				((ImageView) convertView.findViewById(R.id.upDownImg))
						.setImageResource(R.drawable.downward_icon);
				convertView.setTag("F");
			}
		}
		((ImageView) convertView.findViewById(R.id.upDownImg))
				.setImageResource(eLV.isGroupExpanded(groupPosition) ? R.drawable.upward_icon : R.drawable.downward_icon);
		((TextView) convertView.findViewById(R.id.groupName)).setText(title);

		// Even positions get navy and odd ones blue, giving alternating bands.
		if (groupPosition % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background_navyblue));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.blue));
		}
		convert = convertView;

		RelativeLayout relativeLayout = (RelativeLayout) convert.findViewById(R.id.root);
		// Tapping the header toggles expansion here and swaps the arrow to match the new state.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eLV.isGroupExpanded(groupPosition)) {
					convert.setTag("F");
					eLV.collapseGroup(groupPosition);
					((ImageView) convert.findViewById(R.id.upDownImg))
							.setImageResource(R.drawable.downward_icon);
				} else {
					convert.setTag("T");
					eLV.expandGroup(groupPosition);
					((ImageView) convert.findViewById(R.id.upDownImg))
							.setImageResource(R.drawable.upward_icon);
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns true only when the title parses and both its month and year match the values
	 * captured at construction. An unparsable title prints its stack trace and counts as not
	 * current.
	 */
	private boolean isCorrentMonth(String monthAndYear) {
		try {
			Date date = sdf.parse(monthAndYear);
			int month = date.getMonth();
			int year = date.getYear();
			System.out.println(currentMonth + "   " + currentYear);
			if (month == currentMonth && year == currentYear) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onLongClick(final View view) {
		PopupMenu popupMenu = new PopupMenu(GlobalClass.mainContext, view);
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(this);
		// The pressed row is kept in a field while its popup is showing.
		notificationpopupview = view;
		// The dismiss listener and the white rounded highlight are both set only on API 16 and
		// above. Below that, the row keeps its current background while the menu shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
				@Override
				public void onDismiss(PopupMenu menu) {
					// On dismiss, the background is restored from the checked flag, matching how
					// getChildView paints rows.
					if (((DateWiseTradeRowData) view.getTag()).isChecked()) {
						view.setBackgroundColor(context.getResources().getColor(
								R.color.child_background));
					} else {
						view.setBackgroundResource(0);
					}
				}
			});
			notificationpopupview
					.setBackgroundResource(R.drawable.text_view_round_white);
		}
		popupMenu.show();

		DateWiseTradeRowData tradeRowData = (DateWiseTradeRowData) view.getTag();
		// Message id of the long-pressed row, kept for the menu handler.
		id = tradeRowData.getMsgId();

		// Returning true consumes the long click, so the row's click handler does not also run.
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only the delete item opens the confirmation dialog. Okay calls refreshView, which
		// redraws rows through notifyDataSetChanged, and Cancel just closes the dialog.
		if (item.getItemId() == R.id.delete) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
			builder.setTitle("Confirmation");
			builder.setMessage("Are you sure you want to delete?");
			builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					refreshView();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		// Returns false for every item, delete included.
		return false;
	}

	@Override
	public void onClick(View v) {

		try {
			// The tag is the DateWiseTradeRowData set in getChildView.
			DateWiseTradeRowData tradeRowData = (DateWiseTradeRowData) v
					.getTag();
			selectMultipleViews(tradeRowData.getMsgId(), v, tradeRowData);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// Toggles the selection state of a row and keeps selectedMsg in sync
	private void selectMultipleViews(int id, View view,
			DateWiseTradeRowData tradeRowData) {
		try {
			// Example: with selectedMsg holding 5 and 9, tapping id 9 finds it, clears the
			// highlight, unchecks the row and leaves only 5. Tapping id 3 finds nothing, so that
			// row is highlighted, checked and appended. The empty-list branch does the same as the
			// not-found case.
			if (selectedMsg.size() > 0) {
				for (int i = 0; i < selectedMsg.size(); i++) {
					if (id == selectedMsg.get(i)) {
						deleteView = true;
						break;
					}
				}
				if (deleteView) {
					view.setBackgroundColor(0);
					tradeRowData.setChecked(false);
					// The Integer cast selects remove(Object), which deletes the value id. Without
					// it, remove(int) would treat id as an index.
					selectedMsg.remove((Integer) id);
					deleteView = false;
				} else {
					view.setBackgroundColor(context.getResources().getColor(
							R.color.child_background));
					tradeRowData.setChecked(true);
					selectedMsg.add(id);
				}
			} else {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.child_background));
				tradeRowData.setChecked(true);
				selectedMsg.add(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the shared multipleDelete flag; both buttons of the bulk delete dialog call it.
	 */
	public void removeDelete() {
		try {
			multipleDelete = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteMultipleMsg() {
		try {
			// The dialog appears only when at least one row is selected. With none selected, the
			// call does nothing.
			if (selectedMsg.size() > 0) {
				// Built on GlobalClass.mainContext, like the popup menu, rather than on the
				// adapter's own context.
				final AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
				builder.setTitle("Confirmation");
				builder.setMessage("Are you sure you want to delete?");
				builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < selectedMsg.size(); i++) {
						}
						removeDelete();
						refreshView();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						removeDelete();

					}
				});
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Errors from notifyDataSetChanged go to GlobalClass.onError with an empty message instead of
	 * propagating.
	 */
	private void refreshView() {
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			GlobalClass.onError("", e);
		}
	}

	 private class Holder {
		View v;

		public Holder(View v) {
			this.v = v;
		}

	}
}
