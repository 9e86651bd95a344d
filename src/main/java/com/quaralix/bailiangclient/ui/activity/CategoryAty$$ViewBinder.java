/*
 * Assigns CategoryAty's rvOrder RecyclerView from R.id.rv_order on bind and clears it on unbind.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class CategoryAty$$ViewBinder<T extends CategoryAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
        target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    }

    @Override
    public void unbind(T target) {
        target.rvOrder = null;
    }
}
