package com.bridafen.manubhai.mktwatchtview.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be dragged sideways to uncover a menu of buttons built by the
 * SwipeMenuCreator (one SwipeMenu per row view type). Dragging past half the menu width leaves
 * it open, less closes it; touching another row closes the open one. A tap on a menu button calls
 * the OnMenuItemClickListener with the row position, the menu and the button index, and closes the
 * menu unless the listener returns true. Rows whose BaseSwipListAdapter says
 * getSwipEnableByPosition false do not swipe. DIRECTION_LEFT (default) drags rows to the left and
 * shows the menu on the right; DIRECTION_RIGHT the other way. The creator must be set before the
 * adapter; without a creator the list behaves as a plain ListView.
 */
public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_CONSUMED = 3;

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private ListAdapter innerAdapter;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private int touchState = TOUCH_NONE;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * DIRECTION_LEFT (1) or DIRECTION_RIGHT (-1).
     */
    public void setSwipeDirection(int direction) {
        this.direction = direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        openRow = null;
        if (adapter == null || menuCreator == null) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new MenuAdapter(adapter));
        }
    }

    /**
     * Closes the open menu, if any.
     */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.smoothClose();
            openRow = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean swipeEnabled(SwipeMenuLayout row) {
        if (row == null || !row.hasMenu()) {
            return false;
        }
        if (innerAdapter instanceof BaseSwipListAdapter) {
            return ((BaseSwipListAdapter) innerAdapter).getSwipEnableByPosition(row.position);
        }
        return true;
    }

    /**
     * Same DOWN may reach both onInterceptTouchEvent and onTouchEvent; handling it twice is
     * harmless.
     */
    private void onDown(MotionEvent ev) {
        if (touchState == TOUCH_CONSUMED) {
            return;
        }
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        touchRow = rowAt(downX, downY);
        if (openRow != null && openRow != touchRow) {
            // A touch elsewhere only closes the open menu.
            smoothCloseMenu();
            touchState = TOUCH_CONSUMED;
        }
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (touchState != TOUCH_NONE) {
            return touchState == TOUCH_SWIPE;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy && swipeEnabled(touchRow)) {
            touchState = TOUCH_SWIPE;
            startOffset = touchRow.getOffset();
            downX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (touchState == TOUCH_CONSUMED) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        }
        if (touchState == TOUCH_CONSUMED) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        if (touchState == TOUCH_SWIPE) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    touchRow.setOffset(startOffset + ev.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchRow.settle()) {
                        openRow = touchRow;
                    } else if (openRow == touchRow) {
                        openRow = null;
                    }
                    touchState = TOUCH_NONE;
                    break;
                default:
                    break;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            // Stop the press / scroll the list had started for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (action == MotionEvent.ACTION_UP && touchState == TOUCH_NONE
                && openRow != null && openRow == touchRow) {
            // A tap on the open row's content closes its menu instead of clicking the row.
            smoothCloseMenu();
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private View buildMenuView(final SwipeMenuLayout row, final SwipeMenu menu) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(row.position, menu, index);
                    if (!keepOpen) {
                        row.smoothClose();
                        if (openRow == row) {
                            openRow = null;
                        }
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    /**
     * Wraps every row of the caller's adapter in a SwipeMenuLayout carrying the menu for the row's
     * view type; counts, ids, view types and change notifications are the caller's adapter's.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                if (row == openRow) {
                    openRow = null;
                }
                row.closeNow();
                content = adapter.getView(position, row.getContentView(), parent);
                row.setContentView(content);
            } else {
                content = adapter.getView(position, null, parent);
                row = new SwipeMenuLayout(getContext());
                row.setContentView(content);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                menuCreator.create(menu);
                row.setMenu(menu, menu.getMenuItems().isEmpty() ? null : buildMenuView(row, menu));
            }
            row.position = position;
            row.direction = direction;
            return row;
        }
    }

    /**
     * One row: the caller's row view on top and the menu buttons beside it, uncovered as the row
     * is dragged. offset is how far the content is moved: from -menuWidth to 0 for
     * DIRECTION_LEFT, from 0 to menuWidth for DIRECTION_RIGHT.
     */
    private static class SwipeMenuLayout extends ViewGroup {
        private static final long SETTLE_DURATION = 200;
        int position;
        int direction = DIRECTION_LEFT;
        private View contentView;
        private View menuView;
        private float offset;
        private ValueAnimator animator;

        SwipeMenuLayout(Context context) {
            super(context);
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View content) {
            if (content == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            if (content != null) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                addView(content, 0);
            }
        }

        void setMenu(SwipeMenu menu, View menuView) {
            this.menuView = menuView;
            if (menuView != null) {
                addView(menuView);
            }
        }

        boolean hasMenu() {
            return menuView != null && menuWidth() > 0;
        }

        private int menuWidth() {
            return menuView == null ? 0 : menuView.getMeasuredWidth();
        }

        float getOffset() {
            return offset;
        }

        void setOffset(float value) {
            float max = menuWidth();
            offset = direction == DIRECTION_LEFT ? Math.max(-max, Math.min(0, value)) : Math.max(0, Math.min(max, value));
            placeChildren();
        }

        /**
         * Animates to open if dragged past half the menu, else to closed; true when it opens.
         */
        boolean settle() {
            boolean open = Math.abs(offset) > menuWidth() / 2f;
            animateTo(open ? direction * -menuWidth() : 0);
            return open;
        }

        void smoothClose() {
            animateTo(0);
        }

        void closeNow() {
            if (animator != null) {
                animator.cancel();
            }
            offset = 0;
            placeChildren();
        }

        private void animateTo(float target) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(SETTLE_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (contentView != null) {
                LayoutParams lp = contentView.getLayoutParams();
                int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lpHeight);
                int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                contentView.measure(childWidthSpec, childHeightSpec);
                height = contentView.getMeasuredHeight();
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = contentView.getMeasuredWidth();
                }
            }
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int shift = (int) offset;
            if (contentView != null) {
                contentView.layout(shift, 0, shift + width, height);
            }
            if (menuView != null) {
                int menuWidth = menuWidth();
                if (direction == DIRECTION_LEFT) {
                    menuView.layout(width + shift, 0, width + shift + menuWidth, height);
                } else {
                    menuView.layout(shift - menuWidth, 0, shift, height);
                }
            }
            invalidate();
        }
    }
}
