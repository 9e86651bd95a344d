/*
 * Stand-in for the XRecyclerView library, which no registry serves: a RecyclerView whose
 * listener is asked to refresh when pulled down, or to load more when its end is pulled up
 * (there is no drawn header or footer).
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /** The user pulls the list down. */
    public void pullRefresh() {
        if (listener != null && pullRefreshEnabled) {
            listener.onRefresh();
        }
    }

    /** The user pulls the end of the list up. */
    public void pullLoadMore() {
        if (listener != null && loadingMoreEnabled) {
            listener.onLoadMore();
        }
    }

    public void refreshComplete() {
    }

    public void loadMoreComplete() {
    }
}
