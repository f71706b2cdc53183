/*
 * Draws one divider drawable under every visible RecyclerView child, spanning the parent's width
 * inside its horizontal padding.
 */
package com.bridafen.manubhai.sudip.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public RecyclerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    /**
     * Reserves no space, so each divider is drawn over whatever lies below the child rather than
     * into a gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    /**
     * Runs after the children draw, so dividers sit on top of item content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // For example, width 1080 with padding 24 on each side gives left 24 and right 1056.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
