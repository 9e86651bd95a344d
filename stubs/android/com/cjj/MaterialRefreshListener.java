/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library (see MaterialRefreshLayout): what
 * a pull asks for.
 */
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    default void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
