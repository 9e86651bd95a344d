/*
 * Draws one divider after each row of a list, below it in a vertical list or to its right in a
 * horizontal one, and reserves matching space through the item offsets. The divider is either the
 * theme's list divider or a given drawable, and both public constructors pass it to the private
 * one. A null divider turns off both the drawing and the offsets.
 */
package vellanix.ezcx.net.apublic.common.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line between list rows, in the theme's list divider; orientation is 0 for a horizontal
 * list and 1 for a vertical one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * Any orientation other than VERTICAL_LIST is treated as horizontal.
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(themeDivider(context), orientation);
    }

    /** A line drawn with the drawable drawableId. */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(ContextCompat.getDrawable(context, drawableId), orientation);
    }

    private DividerItemDecoration(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    /**
     * Reads android:listDivider from the context's theme. recycle must follow the read so the
     * TypedArray goes back to the system.
     */
    private static Drawable themeDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The line starts below the row's bottom margin, so it lands in the gap that
                // getItemOffsets reserved. It spans the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                // In a horizontal list the line starts after the right margin and spans the list's
                // height inside its padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL_LIST) {
            // Only the trailing edge gets space, which matches where onDraw paints.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
