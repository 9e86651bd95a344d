/*
 * Connects RegisterActivity's eleven @Bind fields to their views. Six of them, the code button,
 * the two visibility icons, the login link, the submit button and the protocol text, are routed to
 * the activity's single onClick. bind must run before any field is read, and unbind nulls all
 * eleven fields.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class RegisterActivity$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which throws with the given description if the id is
   * absent from the layout, and is then cast by castView to the field's declared type, with the
   * description naming the field if the cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Phone, code and nickname are typed as ClearEditText, while the two password fields are plain
    // EditText; each cast type has to match the field in RegisterActivity.
    view = finder.findRequiredView(source, R.id.userregister_phone, "field 'userregisterPhone'");
    target.userregisterPhone = finder.<ClearEditText>castView(view, R.id.userregister_phone, "field 'userregisterPhone'");
    view = finder.findRequiredView(source, R.id.userregister_verification, "field 'userregisterVerification'");
    target.userregisterVerification = finder.<ClearEditText>castView(view, R.id.userregister_verification, "field 'userregisterVerification'");
    // The description mentions both the field and 'onClick' because this view is also given a
    // click handler below.
    view = finder.findRequiredView(source, R.id.userregister_obtain, "field 'userregisterObtain' and method 'onClick'");
    target.userregisterObtain = finder.<TextView>castView(view, R.id.userregister_obtain, "field 'userregisterObtain'");
    // Every click listener here calls the same target.onClick, and the activity tells the views
    // apart by id. DebouncingOnClickListener drops repeat clicks that arrive in quick succession,
    // so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userregister_nickname, "field 'userregisterNickname'");
    target.userregisterNickname = finder.<ClearEditText>castView(view, R.id.userregister_nickname, "field 'userregisterNickname'");
    view = finder.findRequiredView(source, R.id.userregister_password, "field 'userregisterPassword'");
    target.userregisterPassword = finder.<EditText>castView(view, R.id.userregister_password, "field 'userregisterPassword'");
    // The visibility icons are ImageViews whose image the activity swaps on each tap, so they are
    // kept as fields as well as given listeners.
    view = finder.findRequiredView(source, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible' and method 'onClick'");
    target.userregisterPasswordvisible = finder.<ImageView>castView(view, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userregister_repassword, "field 'userregisterRepassword'");
    target.userregisterRepassword = finder.<EditText>castView(view, R.id.userregister_repassword, "field 'userregisterRepassword'");
    view = finder.findRequiredView(source, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible' and method 'onClick'");
    target.userregisterRepasswordvisible = finder.<ImageView>castView(view, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login link and the submit button are TextViews acting as buttons; a click reaches
    // onClick only through this listener.
    view = finder.findRequiredView(source, R.id.userregister_login, "field 'userregisterLogin' and method 'onClick'");
    target.userregisterLogin = finder.<TextView>castView(view, R.id.userregister_login, "field 'userregisterLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userregister_commit, "field 'userregisterCommit' and method 'onClick'");
    target.userregisterCommit = finder.<TextView>castView(view, R.id.userregister_commit, "field 'userregisterCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol text is bound as a field so the activity can set its partly coloured text, and
    // it gets a listener so tapping it opens the agreement page.
    view = finder.findRequiredView(source, R.id.userregister_protocol, "field 'userregisterProtocol' and method 'onClick'");
    target.userregisterProtocol = finder.<TextView>castView(view, R.id.userregister_protocol, "field 'userregisterProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all eleven references; the listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.userregisterPhone = null;
    target.userregisterVerification = null;
    target.userregisterObtain = null;
    target.userregisterNickname = null;
    target.userregisterPassword = null;
    target.userregisterPasswordvisible = null;
    target.userregisterRepassword = null;
    target.userregisterRepasswordvisible = null;
    target.userregisterLogin = null;
    target.userregisterCommit = null;
    target.userregisterProtocol = null;
  }
}
