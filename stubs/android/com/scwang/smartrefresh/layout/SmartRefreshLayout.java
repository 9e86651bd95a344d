/*
 * Stand-in for the SmartRefreshLayout pull-to-refresh library, which no registry serves: a
 * container for the list it refreshes. Pulling down asks its listener to refresh, pulling up to
 * load more while loading more is enabled (there is no drawn indicator).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean loadMore = true;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The colours of the indicator; this stand-in draws none. */
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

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
                listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
