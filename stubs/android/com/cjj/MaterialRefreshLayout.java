/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library, which no registry serves: a
 * container for the list it refreshes. It draws no refresh indicator and knows no pull gesture;
 * it keeps its listener and whether more can be loaded.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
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

    /** Whether the list may ask for its next page. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
    }

    public void finishRefreshLoadMore() {
    }
}
