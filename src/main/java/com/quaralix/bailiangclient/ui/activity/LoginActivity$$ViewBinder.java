/*
 * Connects LoginActivity's annotated fields and its onClick handler to the views of its layout.
 * bind looks up each id in the source, casts the view to the field's type and stores it on the
 * target. For the six clickable ids it also installs a debouncing listener that passes the clicked
 * view to target.onClick, where a switch on the view id picks the action. unbind clears the same
 * eight fields so the activity no longer holds its views.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // so every id used here must exist in activity_login.
    view = finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
    target.userloginPhone = finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");
    view = finder.findRequiredView(source, R.id.userlogin_password, "field 'userloginPassword'");
    target.userloginPassword = finder.castView(view, R.id.userlogin_password, "field 'userloginPassword'");
    view = finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
    target.passwordvisible = finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one, so a
    // quick double tap on a button such as commit gives one onClick call rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
    target.userloginForget = finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
    target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phonelogin, "field 'phonelogin' and method 'onClick'");
    target.phonelogin = finder.castView(view, R.id.phonelogin, "field 'phonelogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets exactly the fields assigned in bind back to null; the click listeners set on the views
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.userloginPhone = null;
    target.userloginPassword = null;
    target.passwordvisible = null;
    target.userloginForget = null;
    target.usertloginCommit = null;
    target.loginRegister = null;
    target.phonelogin = null;
    target.iv_back = null;
  }
}
