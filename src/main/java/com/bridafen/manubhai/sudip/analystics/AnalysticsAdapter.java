/*
 * Shows labelled icon tiles that the user can reorder by long-press dragging, and keeps that order
 * across sessions. The adapter never reorders data or iconList. It keeps idList, a list of indexes
 * into both, and maps each adapter position through it, so position 0 shows
 * data.get(idList.get(0)). Each move saves idList under the preference key "dbOptions", and the
 * constructor reads it back. A tile click hands the tile's TextView to the static listener.
 */
package com.bridafen.manubhai.sudip.analystics;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.dragsortadapter.DragSortAdapter;
import com.makeramen.dragsortadapter.NoForegroundShadowBuilder;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.analytics.tiles.util.TilesOnClickListener;
import com.bridafen.manubhai.lib.font.OverrideFont;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.List;

public class AnalysticsAdapter extends DragSortAdapter<AnalysticsAdapter.MainViewHolder> {

    public static final String TAG = "AnalysticsAdapter";
    private final List<String> data;
    private static TilesOnClickListener listener;
    /**
     * Icon resource ids, paired with data by index.
     */
    private List<Integer> iconList;
    private ArrayList<Integer> idList;
    private Context context;
    private OverrideFont overrideFont;

    public AnalysticsAdapter(Context context, RecyclerView recyclerView, List<String> data, List<Integer> iconList, TilesOnClickListener listener) {
        super(recyclerView);
        this.context = context;
        this.data = data;
        this.iconList = iconList;
        // The stored order is used only if it is non-empty and has the same length as data;
        // otherwise it becomes 0..n-1. For example, with four labels and a stored [2, 0, 1], the
        // list is cleared and rebuilt as [0, 1, 2, 3].
        idList = ObjectHolder.applicationPreference.getIntList("dbOptions");
        if (idList.size() == 0) {
            for (int i = 0; i < data.size(); i++) {
                idList.add(i);
            }
        } else {
            if (idList.size() != data.size()) {
                idList.clear();
                for (int i = 0; i < data.size(); i++) {
                    idList.add(i);
                }
            }
        }
        this.listener = listener;
        overrideFont = new OverrideFont(context, "Bazaronite.ttf");
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.analystics_item, parent, false);
        final MainViewHolder vh = new AnalysticsAdapter.MainViewHolder(this, view);
        view.setOnClickListener(vh);
        view.setOnLongClickListener(vh);
        overrideFont.overrideFonts(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        final int id = idList.get(position);
        final String text = data.get(id);
        holder.text.setText(text);
        holder.icon.setImageResource(iconList.get(id));
        final long draggingId = getDraggingId();
        // Hides the tile being dragged, so its slot looks empty while the drag shadow moves.
        holder.container.setVisibility(draggingId == id ? View.INVISIBLE : View.VISIBLE);
        holder.container.postInvalidate();
    }

    @Override
    public long getItemId(int position) {
        return idList.get(position);
    }

    @Override
    public int getItemCount() {
        return idList.size();
    }

    @Override
    public int getPositionForId(long id) {
        // The cast back to int makes indexOf search for an Integer; a boxed Long would equal no
        // element and give -1.
        return idList.indexOf((int) id);
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Removing first shifts the later entries, then the insert puts the id at toPosition. For
        // example, [0, 1, 2, 3] with move(0, 2) becomes [1, 2, 0, 3], and that order is saved at
        // once.
        idList.add(toPosition, idList.remove(fromPosition));
        ObjectHolder.applicationPreference.storeIntList("dbOptions", idList);
        return true;
    }

    static class MainViewHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView text;
        private ImageView icon;
        private LinearLayout root;
        private View container;

        public MainViewHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);
            this.container = itemView;
            text = (TextView) itemView.findViewById(R.id.text);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            root = (LinearLayout) itemView.findViewById(R.id.root);
        }

        @Override
        public void onClick(@NonNull View v) {
            // Passes the label view, not the clicked row, so the receiver can cast it to TextView
            // and read the label.
            listener.onTilesClick(text);
        }

        @Override
        public View.DragShadowBuilder getShadowBuilder(View v, Point touchPoint) {
            return new NoForegroundShadowBuilder(v, touchPoint);
        }

        @Override
        public boolean onLongClick(@NonNull View v) {
            // Returning true consumes the long press, so no click fires after the drag starts.
            startDrag();
            return true;
        }

    }

}
