/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library (see MaterialRefreshLayout).
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
