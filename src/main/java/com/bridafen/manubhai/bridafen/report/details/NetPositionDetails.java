/*
 * Pages through every net position, one NPDFragment per entry in the shared net-position list,
 * starting at the index the list holder marks as selected. The previous and next buttons and
 * swipes keep the page counter in step with the pager, and the back button leaves through
 * HomeActivity. The static uiHandler takes price updates with code 5001 and forwards them to each
 * created page whose position has the same scrip code. The np array records the pages the adapter
 * hands out so that the handler can find them.
 */
package com.bridafen.manubhai.bridafen.report.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class NetPositionDetails extends Fragment implements View.OnClickListener {

    /**
     * Static so other code can post to it; onDestroy sets it back to null.
     */
    public static Handler uiHandler;
    private ViewPager pager;
    private NPDFragment[] np;
    private TextView currentPageNo;
    private ArrayList<StructMobNetPosition> netPositionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.report_details_fragment, container, false);
        try {
            uiHandler = new UIHandler();
            netPositionList = ObjectHolder.objNetPosn.getAllNetPosition();
            // One slot per list entry; each slot stays null until the adapter creates or restores
            // that page.
            np = new NPDFragment[netPositionList.size()];
            pager = (ViewPager) view.findViewById(R.id.viewPager);
            pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            view.findViewById(R.id.prevBtn).setOnClickListener(this);
            view.findViewById(R.id.nextBtn).setOnClickListener(this);
            view.findViewById(R.id.backBtn).setOnClickListener(this);

            currentPageNo = (TextView) view.findViewById(R.id.currentPageNo);

            // The pager jumps to the selected index, and the counter shows it 1-based.
            int pageNo = ObjectHolder.objNetPosn.getSelectedPos();
            setCurrentItem(pageNo);

            ((TextView) view.findViewById(R.id.totalPageNo)).setText(netPositionList.size() + "");
        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return view;
    }

    /**
     * The counter updates only for in-range indexes, so index 0 shows 1. ViewPager clamps
     * out-of-range items, so pressing previous on the first page changes nothing.
     */
    private void setCurrentItem(int position) {
        if (position < netPositionList.size() && position >= 0) {
            currentPageNo.setText((position + 1) + "");
        }
        pager.setCurrentItem(position);
    }

    /**
     * Handles only code 5001, using the scripCode int from the bundle; several pages can share a
     * scrip, and each of them is updated.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg2) {

            try {

                Bundle bundle = msg2.getData();
                int msgCode = bundle.getInt("msgCode");
                if (msgCode == 5001) {
                    int scripCode = bundle.getInt("scripCode");
                    for (int i = 0; i < np.length; i++) {
                        NPDFragment fragment = np[i];
                        if (fragment != null && (fragment.np.scripCode.getValue() == scripCode)) {
                            fragment.updateMTMPLValue(scripCode);
                        }
                    }
                }
                super.handleMessage(msg2);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            NPDFragment f = new NPDFragment(pos);
            np[pos] = f;
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also records fragments the manager restored without calling getItem, keeping np in
            // step with the pages in use.
            Object f = super.instantiateItem(container, position);
            np[position] = (NPDFragment) f;
            return f;
        }

        @Override
        public int getCount() {
            return netPositionList.size();
        }
    }

    public static NetPositionDetails newInstance(int id) {
        NetPositionDetails f = new NetPositionDetails();
        Bundle intent = new Bundle();
        intent.putInt("id", id);
        f.setArguments(intent);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pager = null;
        uiHandler = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prevBtn:
                setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.nextBtn:
                setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case R.id.backBtn:
                ((HomeActivity) GlobalClass.mainContext).onBackPressed();
                break;
        }
    }
}
