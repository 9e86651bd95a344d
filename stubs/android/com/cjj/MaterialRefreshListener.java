/* Stand-in for the MaterialRefreshLayout library (see MaterialRefreshLayout): what it asks for. */
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
