/*
 * Looks up the fragment's RecyclerView and SmartRefreshLayout by id in the inflated view, casts
 * them and stores them in the target's fields; unbind sets both fields back to null.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into its error
    // message.
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = (RecyclerView) finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = (SmartRefreshLayout) finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
  }
}
