/*
 * Stand-in for the 1.0 interface of the recyclerview-swipe library (com.yanzhenjie), which no
 * registry serves any more (only 1.1, with another interface): a list whose rows open a menu of
 * buttons at their right end.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list: it lends its menu creator and menu click listener to its SwipeMenuAdapter, and opens
 * and closes one row's menu at a time; a row swiped to the left opens its menu.
 */
public class SwipeMenuRecyclerView extends RecyclerView implements Closeable {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;
    SwipeMenuCreator creator;
    OnSwipeMenuItemClickListener itemClickListener;
    private ViewGroup openRow;
    private float downX;
    private float downY;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Opens the right menu of the row at this adapter position. */
    public void smoothOpenRightMenu(int position) {
        smoothCloseMenu();
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof ViewGroup) {
            openRow = (ViewGroup) holder.itemView;
            showMenu(openRow, true);
        }
    }

    /** A finger that moves more to the left than up or down takes the gesture from the row it went down on. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
        if (e.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == android.view.MotionEvent.ACTION_MOVE
                && downX - e.getX() > Math.max(Math.abs(e.getY() - downY), android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent e) {
        if (e.getAction() == android.view.MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            View row = findChildViewUnder(downX, downY);
            // A swipe to the left of a sixth of the width, more across than down.
            if (row != null && dx < -getWidth() / 6f && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                smoothOpenRightMenu(getChildAdapterPosition(row));
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void smoothCloseRightMenu() {
        smoothCloseMenu();
    }

    @Override
    public void smoothCloseMenu() {
        if (openRow != null) {
            showMenu(openRow, false);
            openRow = null;
        }
    }

    private static void showMenu(ViewGroup row, boolean shown) {
        for (int i = 1; i < row.getChildCount(); i++) {
            row.getChildAt(i).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
