/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library, which no registry serves: what
 * a pull asks for.
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
