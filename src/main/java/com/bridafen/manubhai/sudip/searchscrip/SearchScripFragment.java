/*
 * Searches the scrip master database as the user types and lists the matches; tapping a match
 * opens GroupSelectionDialog for that scrip. The DBManager singleton is opened in onCreate and
 * closed in onDestroy. The text watcher queries it on each change once the trimmed text has at
 * least two characters, and empties the list otherwise. The watcher also hides the description
 * text while typing and shows a count of matches. A separate link opens the popup scrip search
 * window.
 */
package com.bridafen.manubhai.sudip.searchscrip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.base.BaseFragment;
import com.bridafen.manubhai.sudip.dialog_fragments.GroupSelectionDialog;
import com.bridafen.manubhai.sudip.masterdownload.ScripmasterModel;
import com.bridafen.manubhai.sudip.sqlite.DBManager;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class SearchScripFragment extends BaseFragment {

    private EditText searchEt;
    private RecyclerView recyclerView;
    private TextView tv_total_scrips, tv_description;
    private DBManager dbManager;
    private TextWatcher _search_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 0 is the value of View.VISIBLE, so the description shows again whenever a change
            // adds no characters, for example a deletion.
            int vv = 0;
            if (count > 0) vv = View.GONE;

            setVisibility(tv_description, vv);

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                // If the database is closed, it is reopened but no search runs for this change;
                // the next edit searches.
                if (dbManager.isOpen()) {
                    ArrayList<ScripmasterModel> mList;

                    // The length check uses the trimmed text, but the search receives the text
                    // untrimmed.
                    if (searchEt.getText().toString().trim().length() > 1) {
                        mList = dbManager.search_datalist(searchEt.getText().toString());
                    } else {
                        mList = new ArrayList<>();
                    }

                    ((SearchAdapter) recyclerView.getAdapter()).refreshAdapter(mList);

                    // The count line is hidden when nothing matches, including when the text is
                    // too short to search.
                    int vv = mList.size() > 0 ? View.VISIBLE : View.GONE;
                    setVisibility(tv_total_scrips, vv);

                    // For example, one match gives "1 scrip found  [Tap to add in watch]" and
                    // three give "3 scrips found ...".
                    String sh = mList.size() == 1 ? "scrip" : "scrips";
                    String text = mList.size() + " " + sh + " found  [Tap to add in watch]";
                    tv_total_scrips.setText(text);


                } else {
                    dbManager.open();
                }
            } catch (Exception ex) {
                AppException.Print(ex);
            }

        }
    };

    public static SearchScripFragment newInstance() {
        SearchScripFragment elverysFragment = new SearchScripFragment();
        Bundle args = new Bundle();

        elverysFragment.setArguments(args);
        return elverysFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy, so the database is open for the whole time the
        // fragment exists unless something else closes it.
        dbManager = DBManager.getInstance(getContext());
        dbManager.open();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbManager.close();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEt = view.findViewById(R.id.searchEt);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_total_scrips = view.findViewById(R.id.tv_total_scrips);
        tv_description = view.findViewById(R.id.tv_description);

        // Set before the watcher is added, because the watcher casts recyclerView.getAdapter() to
        // SearchAdapter.
        recyclerView.setAdapter(new SearchAdapter());

        searchEt.addTextChangedListener(_search_watcher);

        setVisibility(tv_total_scrips, View.GONE);
        setVisibility(tv_description, View.VISIBLE);

        //open search scrip alt window
        view.findViewById(R.id.tv_alt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalClass.getPopupWindowObject(null).openSearchScripWindow();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.search_scrip_fragment;
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
        private LayoutInflater inflater;

        private ArrayList<ScripmasterModel> _mList;

        public SearchAdapter() {
            _mList = new ArrayList<>();
            // Built in onViewCreated, when the fragment is attached, so getContext() gives a
            // context here.
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_search_scrip_fragment, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ScripmasterModel _item = _mList.get(position);

            holder.exch.setText(_item.getExch());
            holder.scripCode.setText(_item.getScripcodeText());
            holder.name.setText(_item.getFormattedName());

        }

        @Override
        public int getItemCount() {
            return _mList.size();
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not affect what is shown.
         */
        public void refreshAdapter(ArrayList<ScripmasterModel> nList) {
            _mList.clear();
            _mList.addAll(nList);
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView exch, scripCode, name;

            public MyViewHolder(View itemView) {
                super(itemView);
                exch = itemView.findViewById(R.id.exch);
                name = itemView.findViewById(R.id.name);
                scripCode = itemView.findViewById(R.id.scripCode);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        // Taps on a row that no longer has a position in the adapter are ignored,
                        // which avoids an out-of-range get.
                        if (pos == RecyclerView.NO_POSITION) return;

                        ScripmasterModel scripmasterModel = _mList.get(pos);

                        GroupSelectionDialog groupSelectionDialog = new GroupSelectionDialog();
                        groupSelectionDialog.setScripMasterModel(scripmasterModel);
                        // Shown with the child fragment manager and tagged with the dialog's
                        // simple class name.
                        groupSelectionDialog.show(getChildFragmentManager(), groupSelectionDialog.getClass().getSimpleName());
                    }
                });
            }


        }
    }
}
