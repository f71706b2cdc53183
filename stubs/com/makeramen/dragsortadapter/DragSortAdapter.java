// Stand-in for makeramen's DragSortAdapter: a RecyclerView.Adapter whose items can be dragged to
// a new place. ViewHolder.startDrag() starts a platform drag (View.startDrag) of the item; while
// the drag passes over other items the adapter's move(from, to) is called and the move shown with
// notifyItemMoved. The dragged item is known by its stable id (getDraggingId) so the subclass can
// hide it while its shadow is moving.
package com.makeramen.dragsortadapter;

import android.content.ClipData;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final WeakReference<RecyclerView> mRecyclerViewRef;
    private long mDraggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        setHasStableIds(true);
        mRecyclerViewRef = new WeakReference<>(recyclerView);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag((RecyclerView) v, event);
            }
        });
    }

    /** Adapter position of the item with this stable id, or -1. */
    public abstract int getPositionForId(long id);

    /** Moves the item at fromPosition to toPosition in the data; true if it moved. */
    public abstract boolean move(int fromPosition, int toPosition);

    /** Stable id of the item being dragged, or RecyclerView.NO_ID when no drag is going on. */
    public long getDraggingId() {
        return mDraggingId;
    }

    private void startDrag(ViewHolder holder) {
        RecyclerView rv = mRecyclerViewRef.get();
        long id = holder.getItemId();
        if (rv == null || id == RecyclerView.NO_ID) {
            return;
        }
        View item = holder.itemView;
        Point touch = holder.mTouchPoint != null ? holder.mTouchPoint
                : new Point(item.getWidth() / 2, item.getHeight() / 2);
        View.DragShadowBuilder shadow = holder.getShadowBuilder(item, touch);
        ClipData clip = ClipData.newPlainText("dragsort", String.valueOf(id));
        @SuppressWarnings("deprecation")
        boolean started = item.startDrag(clip, shadow, id, 0);
        if (started) {
            mDraggingId = id;
            int pos = getPositionForId(id);
            if (pos >= 0) {
                notifyItemChanged(pos);
            }
        }
    }

    private boolean handleDrag(RecyclerView rv, DragEvent event) {
        Object state = event.getLocalState();
        if (!(state instanceof Long) || (Long) state != mDraggingId) {
            return false;
        }
        long id = (Long) state;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION: {
                View under = rv.findChildViewUnder(event.getX(), event.getY());
                int from = getPositionForId(id);
                if (under != null && from >= 0) {
                    int to = rv.getChildAdapterPosition(under);
                    if (to != RecyclerView.NO_POSITION && to != from && move(from, to)) {
                        notifyItemMoved(from, to);
                    }
                }
                scrollNearEdges(rv, event.getY());
                return true;
            }
            case DragEvent.ACTION_DROP:
                return true;
            case DragEvent.ACTION_DRAG_ENDED: {
                mDraggingId = RecyclerView.NO_ID;
                int pos = getPositionForId(id);
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** Scrolls the list while the drag is close to its top or bottom edge. */
    private void scrollNearEdges(RecyclerView rv, float y) {
        int edge = rv.getHeight() / 8;
        if (y < edge) {
            rv.scrollBy(0, -(int) ((edge - y) / 4) - 1);
        } else if (y > rv.getHeight() - edge) {
            rv.scrollBy(0, (int) ((y - (rv.getHeight() - edge)) / 4) + 1);
        }
    }

    /** A view holder that can start dragging its item. */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> mAdapter;
        private Point mTouchPoint;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            mAdapter = adapter;
            // Remembers where the item was last pressed, so the shadow is held at that point.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mTouchPoint = new Point((int) event.getX(), (int) event.getY());
                    }
                    return false;
                }
            });
        }

        /** Starts dragging this holder's item. */
        public final void startDrag() {
            mAdapter.startDrag(this);
        }

        /** The shadow shown under the finger while dragging; touchPoint is where it is held. */
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }
}
