/*
 * Hosts a swipeable pager of BracketPositionBookDetails pages, one for each entry in the handler's
 * selected position list, with previous, next and back buttons and a "current of total" page
 * counter. The list is read once in onCreateView, and both the adapter's count and each page's
 * index refer to it. The first page shown comes from
 * BracketOrderBookDataHandler.selectedBracketPositionItem. Swipes and button presses both go
 * through setCurrentItem, which keeps the counter and the pager in step.
 */
package com.bridafen.manubhai.sudip.OCO;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.BracketOrderBookDataHandler;
import com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder.StructOCOPosnDet;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.List;

public class BracketPositionDetailsSwipFragment extends Fragment implements View.OnClickListener
{
    private List<StructOCOPosnDet> orderList; //list of all orders
    private View view;
    private TextView currentPageNo;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.report_details_fragment, container, false);
        try
        {
            if (view != null)
            {
                orderList=BracketOrderBookDataHandler.getSelectedPosnBookList();
                pager = (ViewPager) view.findViewById(R.id.viewPager);
                // The child fragment manager is used because the pages are fragments nested inside
                // this one.
                pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {

                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                        // Swipes update the 1-based counter the same way the buttons do.
                        setCurrentItem(position);
                    }
                });
                view.findViewById(R.id.prevBtn).setOnClickListener(this);
                view.findViewById(R.id.nextBtn).setOnClickListener(this);
                view.findViewById(R.id.backBtn).setOnClickListener(this);

                currentPageNo = (TextView) view.findViewById(R.id.currentPageNo);

                // Must come after currentPageNo is assigned on the line above, because
                // setCurrentItem writes to it.
                setCurrentItem(BracketOrderBookDataHandler.selectedBracketPositionItem);


                TextView tolalPageNo = (TextView) view.findViewById(R.id.totalPageNo);
                tolalPageNo.setText(orderList.size() + "");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    private void setCurrentItem(int item)
    {
        // The counter changes only for an index inside the list; ViewPager clamps out-of-range
        // values itself. Example: with 5 positions and page index 4 shown, Next passes 5, so the
        // counter stays at "5" and the pager stays put.
        if (item < orderList.size() && item >= 0)
            currentPageNo.setText((item + 1) + "");

        pager.setCurrentItem(item);
    }

    public static BracketPositionDetailsSwipFragment newInstance(int id) {
        BracketPositionDetailsSwipFragment fragment = new BracketPositionDetailsSwipFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    private class MyPagerAdapter extends FragmentPagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each page gets its list index, which it saves in its own arguments and uses to look
            // up its position.
            return new BracketPositionBookDetails(position);
        }

        @Override
        public int getCount()
        {
            // The count comes from the list read in onCreateView, so pages line up with that
            // list's indices.
            return orderList.size();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        pager=null;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.nextBtn:
            {
                setCurrentItem(pager.getCurrentItem() + 1);
                break;
            }

            case R.id.prevBtn:
            {
                setCurrentItem(pager.getCurrentItem() - 1);
                break;
            }

            case R.id.backBtn:
            {
                ((HomeActivity)GlobalClass.mainContext).onBackPressed();
                break;
            }
        }
    }
}
