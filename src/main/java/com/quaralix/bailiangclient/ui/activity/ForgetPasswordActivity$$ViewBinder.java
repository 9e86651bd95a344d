/*
 * Connects a ForgetPasswordActivity to its layout. bind looks up nine views by id and casts each
 * into the matching target field. Five of them get a listener that forwards to the single target
 * onClick, which tells them apart by id. unbind nulls all nine fields so the target stops holding
 * them.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout,
    // so every listed view must exist.
    view = finder.findRequiredView(source, R.id.forget_phone, "field 'forgetPhone'");
    target.forgetPhone = finder.castView(view, R.id.forget_phone, "field 'forgetPhone'");
    view = finder.findRequiredView(source, R.id.forget_verification, "field 'forgetVerification'");
    target.forgetVerification = finder.castView(view, R.id.forget_verification, "field 'forgetVerification'");
    // One lookup serves both the field and the click listener, so the listener below is attached
    // to the same view that is stored in forgetObtain.
    view = finder.findRequiredView(source, R.id.forget_obtain, "field 'forgetObtain' and method 'onClick'");
    target.forgetObtain = finder.castView(view, R.id.forget_obtain, "field 'forgetObtain'");
    // Each listener extends ButterKnife's debouncing base, so taps arriving in quick succession
    // across these views collapse to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    view = finder.findRequiredView(source, R.id.forget_passwordvisible, "field 'forgetPasswordvisible' and method 'onClick'");
    target.forgetPasswordvisible = finder.castView(view, R.id.forget_passwordvisible, "field 'forgetPasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userlogin_repassword, "field 'userloginRepassword'");
    target.userloginRepassword = finder.castView(view, R.id.userlogin_repassword, "field 'userloginRepassword'");
    view = finder.findRequiredView(source, R.id.forget_repasswordvisible, "field 'forgetRepasswordvisible' and method 'onClick'");
    target.forgetRepasswordvisible = finder.castView(view, R.id.forget_repasswordvisible, "field 'forgetRepasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_commit, "field 'forgetCommit' and method 'onClick'");
    target.forgetCommit = finder.castView(view, R.id.forget_commit, "field 'forgetCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view variable is reused once more; the order of lookups does not matter because
    // each one reads its own id afresh.
    view = finder.findRequiredView(source, R.id.userforget_login, "field 'userforgetLogin' and method 'onClick'");
    target.userforgetLogin = finder.castView(view, R.id.userforget_login, "field 'userforgetLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay set on the views.
    target.forgetPhone = null;
    target.forgetVerification = null;
    target.forgetObtain = null;
    target.forgetPassword = null;
    target.forgetPasswordvisible = null;
    target.userloginRepassword = null;
    target.forgetRepasswordvisible = null;
    target.forgetCommit = null;
    target.userforgetLogin = null;
  }
}
