/*
 * Hosts the back-office menu, a layout with three tappable rows for holdings, ledger balance and
 * positions. Each row opens a matching detail screen inside a frame that belongs to this
 * fragment's own layout. newInstance stores an int argument in the bundle. onCreateView inflates
 * the layout and routes all three rows to onClick, which builds a fresh detail fragment and hands
 * it to GlobalClass.fragmentClick with the frame id. The static handler field is shared by every
 * instance and is set to null when any instance is destroyed.
 */
package com.bridafen.manubhai.bridafen.xFist;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.details.holding.HoldingScreen;
import com.bridafen.manubhai.bridafen.xFist.details.ledger.LedgerSummaryScreen;
import com.bridafen.manubhai.bridafen.xFist.details.position.PositionDetail;

public class BackOffice extends Fragment implements ReqSent, View.OnClickListener
{
    private final String className=getClass().getName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    /**
     * Static, so all instances share one reference. Any code that reads it must expect null once a
     * BackOffice has been destroyed.
     */
    public static Handler msgHanler;
    private FrameLayout frameLayout;
    public BackOffice()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BackOffice.
     */
    public static BackOffice newInstance(int param1) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment. Any failure while building the bundle is only printed, and the fragment is
        // still returned.
        BackOffice fragment = new BackOffice();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_backoffice, container, false);
        // Container whose id, boDetFrame, is where onClick places the chosen detail screen.
        frameLayout = (FrameLayout) view.findViewById(R.id.boDetFrame);

        LinearLayout holdingsLayout =(LinearLayout) view.findViewById(R.id.holdingsLayout);
        LinearLayout ledgerBalanceLayout =(LinearLayout) view.findViewById(R.id.ledgerBalanceLayout);
        LinearLayout positionsLayout =(LinearLayout) view.findViewById(R.id.positionsLayout);

        // All three rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        holdingsLayout.setOnClickListener(this);
        ledgerBalanceLayout.setOnClickListener(this);
        positionsLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared static handler so it no longer points at a destroyed screen.
        msgHanler=null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        // The callback fires only when a listener has been set; after onDetach it is null and the
        // call does nothing.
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
        // Each click creates a new detail fragment instance, so a detail screen does not keep its
        // state when it is reopened. Ids that do not match any case are ignored.
        switch (view.getId()) {
            case R.id.holdingsLayout:
                GlobalClass.fragmentClick(new HoldingScreen(),R.id.boDetFrame);
                break;
            case R.id.ledgerBalanceLayout:
                GlobalClass.fragmentClick(new LedgerSummaryScreen(),R.id.boDetFrame);
                break;
            case R.id.positionsLayout:
                GlobalClass.fragmentClick(new PositionDetail(),R.id.boDetFrame);
                break;

        }
    }

    @Override
    public void reqSent(int type) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
