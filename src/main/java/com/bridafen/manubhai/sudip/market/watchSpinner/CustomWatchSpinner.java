/*
 * Replaces the spinner's default popup with an AlertDialog inflated from watch_spinner_dropdown,
 * whose ListView shows the spinner's own adapter through DropDownAdapter. Choosing a row sets the
 * spinner selection and closes the dialog. An optional add-watch button is shown only when an
 * OnAddWatchClick listener is registered; pressing it closes the dialog and then calls the
 * listener. performClick and both click handlers share mDialog, which holds the dialog opened by
 * the latest performClick and is cleared once it is dismissed.
 */
package com.bridafen.manubhai.sudip.market.watchSpinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bridafen.manubhai.R;

public class CustomWatchSpinner extends AppCompatSpinner implements AdapterView.OnItemClickListener {
    /**
     * Dialog opened by the latest performClick; it is set to null after dismissal so that a later
     * click does not dismiss it again.
     */
    private AlertDialog mDialog = null;

    /**
     * When this is null at the moment the dialog is built, the add-watch button is hidden.
     */
    private OnAddWatchClick onAddWatchClick = null;

    public CustomWatchSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only affects dialogs opened after this call, because button visibility is decided inside
     * performClick.
     */
    public void setButtonClickListener(OnAddWatchClick onAddWatchClick) {
        this.onAddWatchClick = onAddWatchClick;
    }

    /**
     * Shows the items in a custom dialog to pick the selected item
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean performClick() {
        // Builds a new adapter wrapper, layout and dialog on every call, and does not call super,
        // so the spinner's default popup never opens; returning true reports that the click was
        // handled.
        Context context = getContext();
        // Wraps whatever adapter the spinner holds at this moment, so the list shows the current
        // data.
        CustomWatchSpinner.DropDownAdapter adapter = new CustomWatchSpinner.DropDownAdapter(getAdapter());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.watch_spinner_dropdown, null);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        // Scrolls the list so that the spinner's current selection is visible when the dialog
        // opens.
        listView.setSelection(getSelectedItemPosition());
        listView.setOnItemClickListener(this);

        Button buttonView = (Button) layout.findViewById(R.id.addWatch);
        if (onAddWatchClick == null) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
        }
        // The dialog is closed before the callback runs, so any screen the callback opens does not
        // appear under it.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (onAddWatchClick != null) {
                    onAddWatchClick.onAddWatchClicked();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = (TextView) layout.findViewById(R.id.title);
        // Without a prompt, the title view keeps whatever text the layout gives it.
        if (getPrompt() != null) {
            title.setText(getPrompt());
        }
        mDialog = builder.setView(layout).create();
        mDialog.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The wrapper passes positions through unchanged, so a row's position in the dialog list
        // is the same as its spinner position.
        setSelection(position);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Exposes a SpinnerAdapter as a ListAdapter. A null wrapped adapter acts as an empty list:
     * count 0, null items, id -1 and no views.
     */
    private class DropDownAdapter implements ListAdapter, SpinnerAdapter {
        private SpinnerAdapter mAdapter;

        /**
         * Creates a new ListAdapter wrapper for the specified adapter.
         *
         * @param adapter the Adapter to transform into a ListAdapter
         */
        public DropDownAdapter(SpinnerAdapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public Object getItem(int i) {
            return (mAdapter == null) ? null : mAdapter.getItem(i);
        }

        @Override
        public long getItemId(int i) {
            return (mAdapter == null) ? -1 : mAdapter.getItemId(i);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        /**
         * Builds each row with the wrapped adapter's drop-down view, then gives a CheckedTextView
         * row the checked radio drawable if its position matches the spinner's selection and the
         * unchecked one otherwise; other view types are returned unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getDropDownView(position, convertView, parent);
            if (view instanceof CheckedTextView) {
                if (position == getSelectedItemPosition()) {
                    ((CheckedTextView) view).setCheckMarkDrawable(R.drawable.radio_checked);
                } else {
                    ((CheckedTextView) view).setCheckMarkDrawable(R.drawable.radio_unchecked);
                }
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return (mAdapter == null) ? null : mAdapter.getDropDownView(position, convertView, parent);
        }

        /**
         * Forwarding observers to the wrapped adapter lets the dialog list refresh when the
         * underlying data changes.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        /**
         * All items are always enabled.
         *
         * @return always true.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Every row uses the same view type, which matches the count of 1 below, so the list can
         * recycle any row view.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
    }

    /**
     * Callback for the add-watch button, invoked after the dialog has been dismissed.
     */
    public interface OnAddWatchClick {
        void onAddWatchClicked();
    }
}
