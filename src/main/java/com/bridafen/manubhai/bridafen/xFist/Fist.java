/*
 * Builds a tab screen in which a ViewPager, driven by a FragmentPagerAdapter on the child fragment
 * manager, pages through one tab per FistEnum constant, with a PagerTabStrip drawn as tab headers.
 * newInstance stores an int argument in the bundle. onCreateView inflates the tab layout, attaches
 * the adapter, styles the strip and installs a page listener that only logs the selected position.
 * Any error during that setup is reported to GlobalClass.onError, and the inflated view is
 * returned anyway.
 */
package com.bridafen.manubhai.bridafen.xFist;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.FistEnum;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class Fist extends Fragment implements ReqSent
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private OnFragmentInteractionListener mListener;

    /**
     * Pager, adapter and strip are set once in onCreateView and kept for the life of the view.
     */
    ViewPager mViewPager;
    MyAdapter tabPageAdapter;
    PagerTabStrip tabStrip;

    public Fist()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment Fist.
     */

    public static Fist newInstance(int param1)
    {
        Fist fragment = new Fist();
        try
        {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflated with no parent, so the layout is not attached here; the framework adds the
        // returned view to the container.
        View tabLayout = inflater.inflate(R.layout.fist_tab_layout, null);

        try {

            mViewPager = (ViewPager) tabLayout.findViewById(R.id.tabViewPager);
            tabStrip = (PagerTabStrip) tabLayout.findViewById(R.id.tabs);

            // The child fragment manager makes the pages nested fragments owned by this fragment,
            // so they follow its lifecycle rather than the activity's.
            tabPageAdapter = new MyAdapter(getChildFragmentManager());
            mViewPager.setAdapter(tabPageAdapter);
            // Keeps up to three pages on each side of the current one alive. With only a few tabs,
            // every page stays created while the user swipes.
            mViewPager.setOffscreenPageLimit(3);

            // Draws a full-width line under the strip and a black indicator under the current tab.
            tabStrip.setDrawFullUnderline(true);
            tabStrip.setTabIndicatorColor(Color.BLACK);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

                @Override
                public void onPageSelected(int position)
                {
                    // Selection changes are only logged; nothing else reacts to the tab position.
                    GlobalClass.log("tab position: " + position);
                }

                @Override
                public void onPageScrollStateChanged(int state){}
            });

        } catch (Exception ex)
        {
            // Setup errors are reported here, and the possibly half-wired layout is still returned
            // below.
            GlobalClass.onError("Error in on create view ", ex);
        }
        return tabLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void reqSent(int type)
    {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Tab count comes straight from FistEnum, so adding or removing a constant changes the number
     * of tabs.
     */
    class MyAdapter extends FragmentPagerAdapter
    {

	    public MyAdapter(FragmentManager fm)
    	{
		    super(fm);
	    }

    	@Override
	    public Fragment getItem(int position)
    	{
    		return null;
	    }

    	@Override
	    public int getCount()
    	{
		    // For example, an enum with four constants gives four tabs, at positions 0 to 3.
		    return FistEnum.values().length;
	    }

    	@Override
	    public CharSequence getPageTitle(int position)
    	{
		    return null;
    	}
    }
}
