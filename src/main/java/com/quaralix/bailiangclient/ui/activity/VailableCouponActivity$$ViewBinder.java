/*
 * Binds the coupon RecyclerView in the layout to the activity's mRvCoupon field, failing if the id
 * is absent or the view has the wrong type, and clears the field again on unbind.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class VailableCouponActivity$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.VailableCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_coupon, "field 'mRvCoupon'");
    target.mRvCoupon = (RecyclerView) finder.castView(view, R.id.rv_coupon, "field 'mRvCoupon'");
  }

  @Override
  public void unbind(T target) {
    target.mRvCoupon = null;
  }
}
