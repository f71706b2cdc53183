// Stand-in for cwac-touchlist's TouchListView: a ListView whose rows can be dragged to a new
// place. Pressing a row on its grab strip (the right-most part of the row, 48dp wide by default)
// lifts it; a translucent copy follows the finger and on release the project's
// DropListener.drop(from, to) is called. Sliding the lifted row more than half the list's width
// to the left and releasing calls RemoveListener.remove(which) instead.
package com.commonsware.cwac.tlv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class TouchListView extends ListView {

    /** Told where a dragged row was dropped; both positions are adapter positions. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told that a row was slid off the list. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;

    private float mGrabWidth;
    private int mDragPos = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mTouchOffsetY;
    private float mDownX;
    private float mDragX, mDragY;
    private final Paint mDragPaint = new Paint();

    public TouchListView(Context context) {
        this(context, null);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrabWidth = 48f * context.getResources().getDisplayMetrics().density;
        mDragPaint.setAlpha(160);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    /** Width (px) of the grab strip at the right of each row. */
    public void setGrabWidth(float px) {
        mGrabWidth = px;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && (mDropListener != null || mRemoveListener != null)) {
            int x = (int) ev.getX(), y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            if (pos != INVALID_POSITION && x >= getWidth() - getPaddingRight() - mGrabWidth) {
                startDrag(pos, ev.getX(), ev.getY());
                return true;
            }
        }
        return mDragPos == INVALID_POSITION && super.onInterceptTouchEvent(ev);
    }

    private void startDrag(int pos, float x, float y) {
        View row = getChildAt(pos - getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return;
        }
        mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(mDragBitmap));
        mDragPos = pos;
        mTouchOffsetY = y - row.getTop();
        mDownX = x;
        mDragX = x;
        mDragY = y;
        row.setVisibility(View.INVISIBLE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPos == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragX = ev.getX();
                mDragY = ev.getY();
                autoScroll((int) mDragY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getX(), ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getX(), ev.getY(), false);
                break;
            default:
                break;
        }
        return true;
    }

    /** Scrolls the list a little while the lifted row is near its top or bottom edge. */
    private void autoScroll(int y) {
        int edge = getHeight() / 6;
        if (y < edge) {
            smoothScrollBy(-(edge - y) / 2, 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy((y - (getHeight() - edge)) / 2, 0);
        }
    }

    private void finishDrag(float x, float y, boolean drop) {
        int from = mDragPos;
        View row = getChildAt(from - getFirstVisiblePosition());
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        mDragPos = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        invalidate();
        if (!drop) {
            return;
        }
        if (mDownX - x > getWidth() / 2f) {
            if (mRemoveListener != null) {
                mRemoveListener.remove(from);
            }
            return;
        }
        int to = targetPosition((int) y);
        if (to != INVALID_POSITION && to != from && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    /** Adapter position of the row under y; above the first row gives 0, below the last gives the last. */
    private int targetPosition(int y) {
        int count = getCount();
        if (count == 0) {
            return INVALID_POSITION;
        }
        int pos = pointToPosition(getWidth() / 2, y);
        if (pos != INVALID_POSITION) {
            return pos;
        }
        View first = getChildAt(0);
        if (first != null && y < first.getTop()) {
            return getFirstVisiblePosition();
        }
        return Math.min(count - 1, getLastVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragPos != INVALID_POSITION && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, Math.min(0f, mDragX - mDownX), mDragY - mTouchOffsetY, mDragPaint);
        }
    }
}
