/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served by any
 * registry): what a refresh listener is handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
