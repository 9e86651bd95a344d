/*
 * Stand-in for the XRecyclerView library, which no registry serves: a RecyclerView that shows
 * header views above its rows and asks its listener for the next page when the list is scrolled
 * to its end while loading more is enabled. It draws no refresh or loading indicator.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> headers = new ArrayList<>();
    private Adapter original;
    private LoadingListener listener;
    private boolean loadingMoreEnabled = true;
    private boolean loading;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is ignored and onRefresh is never called here, unlike the XRecyclerView
     * library, which shows a refresh header when the list is pulled down and then calls onRefresh.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /** The indicator's look; this stand-in draws none. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void refreshComplete() {
        loading = false;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (original != null) {
            super.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        original = adapter;
        super.setAdapter(new WithHeaders(adapter));
    }

    /** The adapter the app set (the rows under the headers). */
    @Override
    public Adapter getAdapter() {
        return original;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loading && listener != null && !canScrollVertically(1)) {
            loading = true;
            listener.onLoadMore();
        }
    }

    private final class WithHeaders extends Adapter<ViewHolder> {
        private static final int HEADER = Integer.MIN_VALUE;
        private final Adapter<ViewHolder> rows;

        @SuppressWarnings("unchecked")
        WithHeaders(Adapter rows) {
            this.rows = rows;
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER + position : rows.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER && viewType < HEADER + headers.size()) {
                return new ViewHolder(headers.get(viewType - HEADER)) {
                };
            }
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) {
                rows.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + rows.getItemCount();
        }
    }
}
