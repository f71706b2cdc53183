/*
 * Shows an animated bubble menu of analytics tools and opens the chosen tool's screen when a
 * bubble is tapped. onCreateView hides the app bar, inflates the layout and builds the
 * ViewAnimation inside the relative layout. onPause cancels the animation and drops it, and
 * onResume rebuilds it only when it is null. onDestroy makes the app bar visible again.
 * bubbleClickListener matches the tapped view's tag against bubbleContent to pick the menu entry.
 */
package com.bridafen.manubhai.analytics.cash;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bridafen.chartxtrem.bubbleAnimation.ViewAnimation;
import com.bridafen.manubhai.bubble.BubbleClick;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class AnalyticsCashDashboard extends Fragment implements BubbleClick{

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	/**
	 * Static and set only in newInstance; the fragment itself takes its context from
	 * getActivity() so that a recreated instance uses its current activity.
	 */
	private static Context con;
	
	private View view;
	private ViewAnimation bubbleAnimation;
	
	/**
	 * These strings serve as the bubble labels and as the keys that bubbleClickListener compares
	 * case-insensitively with each tapped view's tag, so editing a label also changes what it
	 * matches. The first three contain an embedded newline.
	 */
	String bubbleContent[] = {
			"Greek ".concat("\n").concat("Calculator"),
			"Open ".concat("\n").concat("Interest"),
			"Option ".concat("\n").concat("Chain"),
			"TejiMandi",
			};
	
	//default Positions
	int bubblePositions [] ={0,3,1,4,2,5};
	
	
	/**
	 * Stores the context in the shared static field before creating the fragment, and passes
	 * position in the arguments bundle. If building the bundle fails, the error is printed and the
	 * fragment is still returned, without arguments.
	 */
	public static AnalyticsCashDashboard newInstance(int position, Context context) {
		con = context;
		AnalyticsCashDashboard fragment = new AnalyticsCashDashboard();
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
		HomeActivity.enableDisableAppBarLayout(View.GONE);
		view = inflater.inflate(R.layout.analytics_cash_dashboard, container, false);
		initBubbleAnimation();
		return view;
	}

	/**
	 * Clears the relative layout first, so a rebuild from onResume does not stack new bubbles on
	 * the old ones. Fonts are applied after the animation starts: corbel.ttf to the whole view,
	 * then the integer-configured OverrideFont to the bubble layout, so the bubble layout's
	 * setting lands last. Any exception is only printed, which can leave bubbleAnimation null or
	 * half set up.
	 */
	void initBubbleAnimation(){
		try {
			RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
			mainLayout.removeAllViews();
			bubbleAnimation = new ViewAnimation(getActivity(), 1, this, mainLayout, R.layout.analytics_cash_bubble_layout, bubbleContent, bubblePositions);
			bubbleAnimation.setSteppingSpeed(4); // Adjust the animate bubble speed
			bubbleAnimation.setSpeed(50); // Adjust the animate bubble speed 
			bubbleAnimation.displayAnimation();

			OverrideFont overrideFont = new OverrideFont(getActivity(), 10);
			OverrideFont overrideFont1 = new OverrideFont(getActivity(),"corbel.ttf");
			overrideFont1.overrideFonts(view);
			overrideFont.overrideFonts(mainLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setting the field to null is what tells onResume to rebuild the animation. If
	 * cancelAnimation throws, the field stays set and the next onResume does not rebuild it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			bubbleAnimation.cancelAnimation();
			bubbleAnimation = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 
	/**
	 * On the first resume the animation already exists from onCreateView, so nothing is rebuilt
	 * here. A rebuild happens only after an onPause has cleared the field.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(bubbleAnimation==null){
			initBubbleAnimation();
		}
	}
	
	/**
	 * Restores the app bar hidden in onCreateView. This is tied to onDestroy, not onDestroyView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		HomeActivity.enableDisableAppBarLayout(View.VISIBLE);
	}
	
	/**
	 * Calls toString on the tag, so a view without a tag throws here. A name that matches no entry
	 * is shown in a toast. For example, the tag "Open \nInterest" equals bubbleContent[1] and
	 * opens the open interest view.
	 */
	@Override
	public void bubbleClickListener(View view) {
		String bubbleName = view.getTag().toString();
		
		//Greek Calculator
		if(bubbleName.equalsIgnoreCase(bubbleContent[0]))
			GlobalClass.displayView(eMenu.ANALYTICS_GREEK_CALC);
		//Open Interest
		else if(bubbleName.equalsIgnoreCase(bubbleContent[1]))
			GlobalClass.displayView(eMenu.ANALYTICS_OPEN_INTEREST);
		//Option Chain
		else if(bubbleName.equalsIgnoreCase(bubbleContent[2]))
			GlobalClass.displayView(eMenu.ANALYTICS_OPTION_CHAIN);
		//TejiMandi
		else if(bubbleName.equalsIgnoreCase(bubbleContent[3]))
			GlobalClass.displayView(eMenu.ANALYTICS_MANDI);
		else
			GlobalClass.showCustomToast(getActivity(), bubbleName);
	}
}
