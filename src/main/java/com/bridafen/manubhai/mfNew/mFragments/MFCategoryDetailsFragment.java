/*
 * Lists the schemes held in the shared category-details list under a title taken from
 * MfDataHandlerNew.selectedCategory, and sends a tap on a scheme to the mutual fund order screen.
 * onCreateView inflates the layout and calls init, which sets the title, installs a fresh
 * UIHandler in the static uiHandler field and attaches a ListAdapter. The adapter keeps no rows of
 * its own: its count and rows come from ObjectHolder.mfDataHandlerNew on every call, so a message
 * reaching uiHandler only has to call notifyDataSetChanged for new rows to appear.
 */
package com.bridafen.manubhai.mfNew.mFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.helper.mfTitleEnum;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeDetails;
import com.bridafen.manubhai.mfNew.mHandler.MfDataHandlerNew;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class MFCategoryDetailsFragment extends Fragment {

    private static String ARG_PARAM1 = "arg_param1";
    private View view;
    private ListAdapter adapter;
    /**
     * Public and static so it can be reached without a fragment reference; each init replaces it,
     * so it points at the handler of the most recently created view.
     */
    public static Handler uiHandler;

    /**
     * A failure while storing frag_name is only printed, and the fragment is returned regardless.
     */
    public static MFCategoryDetailsFragment newInstance(int frag_name) {
        MFCategoryDetailsFragment fragment = new MFCategoryDetailsFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, frag_name);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.mfcategory_details_fragment, container, false);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void init() {
        TitleHandler handler = new TitleHandler();
        handler.setTitle(view, MfDataHandlerNew.selectedCategory);


        uiHandler = new UIHandler();

        ListView listView = view.findViewById(R.id.listView);
        // The adapter is built on GlobalClass.mainContext and with no item list, because getCount
        // and getView read the shared list directly.
        adapter = new ListAdapter(GlobalClass.mainContext, R.layout.mf_category_item);
        listView.setAdapter(adapter);

    }

    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg)
        {
            // Every message carrying a bundle refreshes the list and closes the progress
            // indicator, whatever msgCode it holds.
            try {
                Bundle bundle = msg.getData();
                if (bundle != null)
                {
                    bundle.getInt("msgCode");
                    bundle.getByteArray("orgData");

                    adapter.notifyDataSetChanged();
                    StaticMethods.dismissProgress();
                }


                super.handleMessage(msg);
            }catch (Exception e)
            {
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }

    class ListAdapter extends ArrayAdapter {

        private int resources;
        private Context ctx;
        Animation scaleUp;

        public ListAdapter(@NonNull Context ctx, int resource) {
            super(ctx, resource);
            this.ctx = ctx;
            this.resources = resource;
            scaleUp = AnimationUtils.loadAnimation(this.ctx, R.anim.mf_grid_anim);
        }

        @Override
        public int getCount() {
            // Overridden so the row count follows the shared details list rather than
            // ArrayAdapter's own, which stays empty.
            return ObjectHolder.mfDataHandlerNew.getMfCategoryDetailsDataList().size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not a StructMFSchemeDetails, so callers that need the
            // row must read the shared list.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup root) {

            try{

                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(resources, null);
                    // getResources here resolves to the enclosing fragment, which must be
                    // attached; otherwise the exception lands in the catch below and the row is
                    // returned unfilled.
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                StructMFSchemeDetails item = ObjectHolder.mfDataHandlerNew.getMfCategoryDetailsDataList().get(position);

                TextView textView = convertView.findViewById(R.id.scheme_name);
                textView.setText(item.schemeName.getValue());
                CardView cardView = convertView.findViewById(R.id.cardview);
                cardView.startAnimation(scaleUp);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All selection state is written before displayView, so it is in place
                        // when the order screen is built: the row position, OPEN_MF as order
                        // parent name and ID, the selected MF name and the new-design flag.
                        ObjectHolder.mfDataHandlerNew.latestCategoryDetailsSelectionPosition = position;

                        MFUniversalClass.structDataCollection.orderParentName.setValue(mfTitleEnum.OPEN_MF.name);
                        MFUniversalClass.structDataCollection.orderParentID.setValue(mfTitleEnum.OPEN_MF.ID);

                        MFUniversalClass.selectedMFName = mfTitleEnum.OPEN_MF.name;
                        GlobalClass.isFromNewMutualFundDesign = true;
                        GlobalClass.displayView(eMenu.MUTUAL_FUND_ORDER);

                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }


            return convertView;
        }
    }
}
