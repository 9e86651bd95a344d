/*
 * Binds the code field into ModifyPhoneThreeFragment and routes debounced clicks on the complete
 * button to its no-argument onClick. unbind clears the one view field.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class ModifyPhoneThreeFragment$$ViewBinder<T extends com.quaralix.bailiangclient.ui.fragment.ModifyPhoneThreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    // tv_complete has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtCode = null;
  }
}
