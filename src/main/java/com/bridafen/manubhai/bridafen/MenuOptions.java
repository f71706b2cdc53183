/*
 * Controls which header menu options are visible and what tapping them does. setOptionsVisibility
 * passes one visibility value per option to HomeActivity.enableDisableMenuOptions. The analytics
 * methods instead look up the home, chart, rupee, info and indices views inside a supplied view,
 * set their visibility and attach listeners. Home opens Market_Watch. Rupee opens a list of amount
 * formats, stores the pick under RUPEE_OPTION and notifies GlobalClass.amountTypeChanged. Info
 * shows a tooltip that closes itself after five seconds. Chart either calls the SetChartVisibility
 * listener or toggles the analytics header.
 */
package com.bridafen.manubhai.bridafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.Interface.SetChartVisibility;
import com.bridafen.manubhai.bridafen.animation.Animator;

public class MenuOptions {

	/**
	 * Stays 0, which equals SHOW_ALL_OPTIONS, so the constructor always starts with every option
	 * visible.
	 */
	private int visibleOptions = 0;
	private TextView home, chart, rupee, tooltip, indices;
	private int screenPosition;

	/**
	 * Read when "Amount in crores" is picked: when true, a confirmation dialog appears before the
	 * choice is saved. It is reset to false after any crores pick.
	 */
	public static boolean isCroreAmtLessThanZero = false;
	public int SHOW_ALL_OPTIONS = 0;
	public int SHOW_ALL_EXCEPT_CHART_OPTION = 1;
	public int SHOW_ONLY_SN_TOOLTIP_OPTION = 2;
	public int SHOW_ONLY_HOME_SN_TOOLTIP_OPTION = 3;
	public int SHOW_ALL_EXCEPT_RUPEE = 4;
	/**
	 * It shares the value 4 with SHOW_ALL_EXCEPT_RUPEE. setOptionsVisibility reads 4 as that
	 * constant and setAnalyticsVisibleOptions reads it as this one, so the same number yields a
	 * different layout depending on the method.
	 */
	public int SHOW_H_C_T_R_I = 4;// 4 is used in analaytics page to display
									// home,chart,tooltip,rupee,index
	public int SHOW_H_T_I = 5;// 5 is used in analaytics page to display
								// home,tooltip,index
	public int SHOW_H_C_T_I = 6;// 6 is used in analaytics page to display
								// home,chart,tooltip,index
	public int SHOW_H_T_R_I = 7;// 7 is used in analaytics page to display
								// home,tooltip,rupee,index
	public int SHOW_NOTHING = 8;// 8 is used in analaytics page to hide all
								// menu options
	boolean flag = false;

	/**
	 * Stays null until setChartVisibilityListener is called; chartClick before that throws, and
	 * the exception is only printed.
	 */
	public SetChartVisibility setChartVisibility;

	MenuOptions() {
		setOptionsVisibility(visibleOptions);
		setChartVisibility = null;
	}

	/**
	 * Only values 0 to 4 are handled. Any other value leaves the current menu as it is. For
	 * example, 2 shows only the second option.
	 */
	public void setOptionsVisibility(int visibleOption) {
		if (visibleOption == SHOW_ALL_OPTIONS) {
			HomeActivity.enableDisableMenuOptions(View.VISIBLE, View.VISIBLE,
					View.VISIBLE, View.VISIBLE);
		} else if (visibleOption == SHOW_ALL_EXCEPT_CHART_OPTION) {
			HomeActivity.enableDisableMenuOptions(View.VISIBLE, View.VISIBLE,
					View.VISIBLE, View.GONE);
		} else if (visibleOption == SHOW_ONLY_SN_TOOLTIP_OPTION) {
			HomeActivity.enableDisableMenuOptions(View.GONE, View.VISIBLE,
					View.GONE, View.GONE);
		} else if (visibleOption == SHOW_ONLY_HOME_SN_TOOLTIP_OPTION) {
			HomeActivity.enableDisableMenuOptions(View.VISIBLE, View.VISIBLE,
					View.GONE, View.GONE);
		} else if (visibleOption == SHOW_ALL_EXCEPT_RUPEE) {
			HomeActivity.enableDisableMenuOptions(View.VISIBLE, View.VISIBLE,
					View.GONE, View.VISIBLE);
		}
	}

	public void setChartVisibilityListener(SetChartVisibility scv) {
		setChartVisibility = scv;
	}

	public void homeClick() {
		GlobalClass.displayView(eMenu.Market_Watch);
	}

	public static void searchClick() {

	}

	public void saveClick() {

	}

	/**
	 * Fills the list from CustomPopUpWindow.getAmountTypeStringArr and shows it 5 px below and
	 * right of the tapped view with a fixed width of 450 px.
	 */
	public void rupeeClick(View v) {
		try {
			LayoutInflater layoutInflater = LayoutInflater
					.from(GlobalClass.mainContext);
			View popupView = layoutInflater.inflate(
					R.layout.amountoptionwindow, null);
			ListView amountTypeListView = (ListView) popupView
					.findViewById(R.id.list_View);
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					GlobalClass.mainContext, R.layout.item_menu_layout,
					CustomPopUpWindow
							.getAmountTypeStringArr(GlobalClass.mainContext));
			amountTypeListView.setAdapter(adapter);

			// Removes the stored choice, defaulting to GlobalClass.ammountInRupees, so only the
			// other formats are offered. If the stored text matches no entry exactly, nothing is
			// removed.
			adapter.remove(GlobalClass.getStringPref(
					TagConstraint.RUPEE_OPTION, GlobalClass.ammountInRupees));
			adapter.notifyDataSetChanged();
			final PopupWindow changeSortPopUp = new PopupWindow(
					GlobalClass.mainContext);
			changeSortPopUp.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			changeSortPopUp.setContentView(popupView);
			changeSortPopUp.setWidth(450);
			changeSortPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			// Focusable so the popup takes key input such as Back while it is open.
			changeSortPopUp.setFocusable(true);

			amountTypeListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(final AdapterView<?> arg0,
								View arg1, int i, long arg3) {
							// The row's label text itself becomes the stored preference value,
							// compared below ignoring case.
							final String type = ((TextView) arg1).getText()
									.toString();
							if (type.equalsIgnoreCase("Amount in crores")) {
								try {
									// "Yes" saves, notifies and closes the list. "No" closes only
									// the dialog, leaving the list open.
									if (MenuOptions.isCroreAmtLessThanZero) {
										final AlertDialog.Builder builder = new AlertDialog.Builder(
												GlobalClass.mainContext);
										builder.setMessage(
												GlobalClass.mainContext
														.getResources()
														.getString(
																R.string.amount_small))
												.setCancelable(false)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																ObjectHolder.applicationPreference
																		.storeSharedPref(
																				TagConstraint.RUPEE_OPTION,
																				type);
																GlobalClass.amountTypeChanged
																		.amountTypeChanged();
																changeSortPopUp
																		.dismiss();
															}
														})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.cancel();
															}
														});
										AlertDialog alert = builder.create();

										alert.show();

									} else {

										ObjectHolder.applicationPreference
												.storeSharedPref(
														TagConstraint.RUPEE_OPTION,
														type);
										GlobalClass.amountTypeChanged
												.amountTypeChanged();
										changeSortPopUp.dismiss();
									}
									// This runs right after the dialog is shown and before the
									// user answers, so the next crores pick skips the dialog.
									isCroreAmtLessThanZero = false;
								} catch (Resources.NotFoundException e) {

									e.printStackTrace();
								}
							} else if (type
									.equalsIgnoreCase("Amount In rupees without decimal")) {

								// Every non-crores format, including the final else, is saved and
								// applied the same way, without confirmation.
								ObjectHolder.applicationPreference
										.storeSharedPref(
												TagConstraint.RUPEE_OPTION,
												type);
								GlobalClass.amountTypeChanged
										.amountTypeChanged();
								changeSortPopUp.dismiss();
							}

							else if (type.equalsIgnoreCase("Amount in lakhs")) {
								ObjectHolder.applicationPreference
										.storeSharedPref(
												TagConstraint.RUPEE_OPTION,
												type);
								GlobalClass.amountTypeChanged
										.amountTypeChanged();
								changeSortPopUp.dismiss();
							} else {

								ObjectHolder.applicationPreference
										.storeSharedPref(
												TagConstraint.RUPEE_OPTION,
												type);
								GlobalClass.amountTypeChanged
										.amountTypeChanged();
								changeSortPopUp.dismiss();

							}

						}
					});

			changeSortPopUp.showAsDropDown(v, 5, 5);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The tooltip content is chosen from the screenPosition argument, not from the screenPosition
	 * field.
	 */
	public void infoClick(View v, int screenPosition) {
		try {
			final CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(
					GlobalClass.mainContext);
			customPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
			customPopUpWindow.setToolTipWindow(screenPosition);
			customPopUpWindow.showAsDropDown(v);
			// Created on the calling thread, which must have a Looper; clicks arrive on the UI
			// thread.
			final Handler handler = new Handler();

			final Runnable r = new Runnable() {
				@Override
				public void run() {
					if (customPopUpWindow.isShowing())
						customPopUpWindow.dismiss();

				}
			};

			// Removing the pending runnable on any dismissal stops the timer from running against
			// a popup that is already closed.
			customPopUpWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							handler.removeCallbacks(r);

						}
					});
			// Auto-dismisses after 5000 ms unless the user closes it first.
			handler.postDelayed(r, 5000);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	public void chartClick() {

		try {

			setChartVisibility.setChartVisibility();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getScreenPosition() {
		return screenPosition;
	}

	public void setScreenPosition(int screenPosition) {
		this.screenPosition = screenPosition;
	}

	/**
	 * Alternates on each call using flag: the first call hides headerOptions, the next shows it
	 * again. Visibility is set before the animation call in both directions.
	 */
	public void chartClickAnalytics(LinearLayout headerOptions) {
		try {

			Animator anime = new Animator(GlobalClass.mainContext);
			if (!flag) {
				headerOptions.setVisibility(View.GONE);
				anime.setUpDownAnimation(headerOptions, View.GONE);

				flag = true;
			} else {
				headerOptions.setVisibility(View.VISIBLE);
				anime.setUpDownAnimation(headerOptions, View.VISIBLE);

				flag = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only SHOW_H_C_T_R_I (4) and SHOW_H_C_T_I (6) are handled; other values change nothing. For
	 * example, 6 shows everything except rupee.
	 */
	public void setAnalyticsVisibleOptions(View popopAnalytics,
			int visibleOptions, int screenPosition,
			final LinearLayout headerOptions) {
		if (visibleOptions == SHOW_H_C_T_R_I)
			AnalyticsOptionsVisibilityWithChart(popopAnalytics, View.VISIBLE,
					View.VISIBLE, View.VISIBLE, View.VISIBLE,View.VISIBLE, screenPosition,
					headerOptions);

		else if (visibleOptions == SHOW_H_C_T_I)
			AnalyticsOptionsVisibilityWithChart(popopAnalytics, View.VISIBLE,
					View.VISIBLE, View.VISIBLE, View.GONE,View.VISIBLE, screenPosition,
					headerOptions);

	}

	/**
	 * Handles 5, 7 and 8; the chart button is GONE in all three. 8 hides every option. Other
	 * values change nothing.
	 */
	public void setAnalyticsVisibilityWithoutChart(View popopAnalytics,
			int visibleOptions, int screenPosition) {
		if (visibleOptions == this.SHOW_H_T_I) {
			AnalyticsOptionsVisibility(popopAnalytics, View.VISIBLE,
					View.GONE, View.VISIBLE, View.GONE,View.VISIBLE,
					screenPosition);
		} else if (visibleOptions == SHOW_H_T_R_I) {
			AnalyticsOptionsVisibility(popopAnalytics, View.VISIBLE,
					View.GONE, View.VISIBLE, View.VISIBLE,View.VISIBLE, screenPosition);
		} else if (visibleOptions == SHOW_NOTHING) {
			AnalyticsOptionsVisibility(popopAnalytics, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE,screenPosition);
		}
	}

	private void AnalyticsOptionsVisibilityWithChart(View analyticOptionsView,
			int home, int schart, int tooltip, int rupee,int indices,
			int screenPosition, final LinearLayout headerOptions) {

		analyticsOptions(analyticOptionsView, home, schart, tooltip, rupee,indices,
				screenPosition);

		// This must follow analyticsOptions, which assigns this.chart from the supplied view. Only
		// this path gives the chart button a click listener.
		chart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				chartClickAnalytics(headerOptions);
			}
		});

	}

	private void AnalyticsOptionsVisibility(View analyticOptionsView,
			int home, int schart, int tooltip, int rupee,int indices,
			int screenPosition) {

		analyticsOptions(analyticOptionsView, home, schart, tooltip, rupee,indices,
				screenPosition);

	}

	/**
	 * The five view fields are reassigned on every call, so listeners and the indices view passed
	 * to indicesHanler always refer to the most recently supplied view. The arguments are Android
	 * visibility values applied in order: home, chart, tooltip, rupee, indices.
	 */
	private void analyticsOptions(View analyticOptionsView, int home,
			int schart, int tooltip, int rupee,int indices ,final int screenPosition) {
		this.home = (TextView) analyticOptionsView.findViewById(R.id.homebtn);
		this.chart = (TextView) analyticOptionsView.findViewById(R.id.chartbtn);
		this.rupee = (TextView) analyticOptionsView.findViewById(R.id.rupeebtn);
		this.tooltip = (TextView) analyticOptionsView.findViewById(R.id.infobtn);
		this.indices=(TextView) analyticOptionsView.findViewById(R.id.indicesbtn);

		this.home.setVisibility(home);
		this.chart.setVisibility(schart);
		this.tooltip.setVisibility(tooltip);
		this.rupee.setVisibility(rupee);
		this.indices.setVisibility(indices);
		ObjectHolder.indicesHanler.setOtherClickView(this.indices);

		this.home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				homeClick();

			}
		});

		this.rupee.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				rupeeClick(v);
			}
		});

		this.tooltip.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				infoClick(v, screenPosition);
			}
		});

	}

}
