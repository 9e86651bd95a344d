/*
 * Connects the wallet screen's views to fields of a MyWalletAty and sends taps on six of them to
 * the activity's single onClick, where a switch on the view id picks the action. bind looks up
 * each id in the source with findRequiredView, casts the view into the matching field, and for
 * clickable ids attaches a listener that forwards to target.onClick; unbind later nulls all nine
 * fields. Each lookup's description string names the field and method, so ButterKnife's error for
 * a missing view says which binding failed.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class MyWalletAty$$ViewBinder<T extends MyWalletAty> implements ButterKnife.ViewBinder<T> {
	/**
	 * One local view variable is reused for every lookup, so each listener has to be attached
	 * right after its own findRequiredView and castView pair, before the variable is reassigned.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mywallet_payment, "field 'mywalletPayment' and method 'onClick'");
    target.mywalletPayment = finder.castView(view, R.id.mywallet_payment, "field 'mywalletPayment'");
    // The debouncing listener lets ButterKnife drop a repeat tap that arrives before the previous
    // click has been handled, so one quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The balance and coupon-count text views get no listener because onClick's id list leaves
    // them out; they only receive text from MyWalletAty.
    view = finder.findRequiredView(source, R.id.mywallet_balance_price, "field 'mywalletBalancePrice'");
    target.mywalletBalancePrice = finder.castView(view, R.id.mywallet_balance_price, "field 'mywalletBalancePrice'");
    view = finder.findRequiredView(source, R.id.mywallet_balance, "field 'mywalletBalance' and method 'onClick'");
    target.mywalletBalance = finder.castView(view, R.id.mywallet_balance, "field 'mywalletBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mywallet_coupon_num, "field 'mywalletCouponNum'");
    target.mywalletCouponNum = finder.castView(view, R.id.mywallet_coupon_num, "field 'mywalletCouponNum'");
    view = finder.findRequiredView(source, R.id.mywallet_coupon, "field 'mywalletCoupon' and method 'onClick'");
    target.mywalletCoupon = finder.castView(view, R.id.mywallet_coupon, "field 'mywalletCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mywallet_invoice, "field 'mywalletInvoice' and method 'onClick'");
    target.mywalletInvoice = finder.castView(view, R.id.mywallet_invoice, "field 'mywalletInvoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mywallet_recharge, "field 'mywalletRecharge' and method 'onClick'");
    target.mywalletRecharge = finder.castView(view, R.id.mywallet_recharge, "field 'mywalletRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields means the activity stops holding the views after unbinding; the click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mywalletPayment = null;
    target.mywalletBalancePrice = null;
    target.mywalletBalance = null;
    target.mywalletCouponNum = null;
    target.mywalletCoupon = null;
    target.mywalletInvoice = null;
    target.tv_title = null;
    target.iv_back = null;
    target.mywalletRecharge = null;
  }
}
