/*
 * Binds the payment screen's three option text views into fields of a PaymentAty, and each one
 * forwards taps through a debouncing listener to the activity's onClick. If any of the three ids
 * is missing from the source, the finder fails with a message naming the field; unbind clears the
 * same three fields.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class PaymentAty$$ViewBinder<T extends PaymentAty> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here gets a listener, matching the three ids listed on onClick.
    view = finder.findRequiredView(source, R.id.wx_payment, "field 'wxPayment' and method 'onClick'");
    target.wxPayment = finder.castView(view, R.id.wx_payment, "field 'wxPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_payment, "field 'alipayPayment' and method 'onClick'");
    target.alipayPayment = finder.castView(view, R.id.alipay_payment, "field 'alipayPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_payment, "field 'bankPayment' and method 'onClick'");
    target.bankPayment = finder.castView(view, R.id.bank_payment, "field 'bankPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this the activity no longer holds the views, though their listeners remain set.
   */
  @Override public void unbind(T target) {
    target.wxPayment = null;
    target.alipayPayment = null;
    target.bankPayment = null;
  }
}
