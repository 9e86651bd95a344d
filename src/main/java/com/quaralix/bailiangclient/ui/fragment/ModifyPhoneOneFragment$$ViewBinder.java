/*
 * Binds the current-phone TextView into ModifyPhoneOneFragment and routes debounced clicks on the
 * change button to its no-argument onClick. unbind clears the one view field; the button itself is
 * not kept.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class ModifyPhoneOneFragment$$ViewBinder<T extends com.quaralix.bailiangclient.ui.fragment.ModifyPhoneOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_phone, "field 'mTvCurrPhone'");
    target.mTvCurrPhone = finder.castView(view, R.id.tv_current_phone, "field 'mTvCurrPhone'");
    view = finder.findRequiredView(source, R.id.tv_change_phone_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The click view is dropped because the target's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvCurrPhone = null;
  }
}
