/*
 * Stand-in for the XRecyclerView library (a list with pull-to-refresh and load-more), which no
 * registry serves: a plain RecyclerView that tells its LoadingListener when it is pulled down at
 * the top (refresh) or scrolled to its last row (load more), each only while enabled.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private LoadingListener mLoadingListener;
    private float mDownY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // A pull of a tenth of the list's height, with the list already at its top.
            if (mPullRefreshEnabled && mLoadingListener != null && mDownY >= 0
                    && e.getY() - mDownY > getHeight() / 10f && !canScrollVertically(-1)) {
                mLoadingListener.onRefresh();
            }
            mDownY = -1;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingMoreEnabled && mLoadingListener != null && !canScrollVertically(1)) {
            mLoadingListener.onLoadMore();
        }
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /** The list stops showing that it refreshes (it draws no header). */
    public void refreshComplete() {
    }

    /** The list stops showing that it loads more (it draws no footer). */
    public void loadMoreComplete() {
    }
}
