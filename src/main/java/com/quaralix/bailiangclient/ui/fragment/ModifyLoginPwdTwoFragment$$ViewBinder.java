/*
 * Wires ModifyLoginPwdTwoFragment's password field and visibility icon to its fields. Clicks on
 * the icon and on the commit button both go to onClick through a debouncing listener. A missing
 * view makes bind fail with the quoted description. unbind clears the two view fields.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class ModifyLoginPwdTwoFragment$$ViewBinder<T extends com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mEtNewPassword'");
    target.mEtNewPassword = finder.castView(view, R.id.et_new_pwd, "field 'mEtNewPassword'");
    view = finder.findRequiredView(source, R.id.iv_show, "field 'mIvPasswordShow' and method 'onClick'");
    target.mIvPasswordShow = finder.castView(view, R.id.iv_show, "field 'mIvPasswordShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_commit has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtNewPassword = null;
    target.mIvPasswordShow = null;
  }
}
