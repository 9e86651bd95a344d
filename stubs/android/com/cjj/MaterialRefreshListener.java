/*
 * Stand-in for the MaterialRefreshLayout pull-to-refresh library, which no registry serves: hears
 * a pull down (refresh) and a pull up at the end of the list (load more).
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
