/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library, which no registry serves: a
 * container for the list it refreshes. Pulling down asks its listener to refresh, pulling up to
 * load more while more can be loaded (there is no drawn indicator).
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** The user pulls the list down. */
    public void autoRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** The user pulls the end of the list up. */
    public void autoRefreshLoadMore() {
        if (listener != null && loadMore) {
            listener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
    }

    public void finishRefreshLoadMore() {
    }

    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float pulled = event.getY() - downY;
            float far = 100 * getResources().getDisplayMetrics().density;
            if (pulled > far) {
                listener.onRefresh(this);
            } else if (pulled < -far && loadMore) {
                listener.onRefreshLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
