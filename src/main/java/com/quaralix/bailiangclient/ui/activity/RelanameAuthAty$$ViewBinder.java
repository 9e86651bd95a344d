/*
 * Connects RelanameAuthAty's seven view fields to the views of its layout and routes clicks on the
 * commit view to the activity's onClick(). bind looks up each id in source, casts the view to the
 * field's declared type and stores it, and fails with the quoted description if an id is absent.
 * unbind nulls the same seven fields so the activity no longer holds those views.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class RelanameAuthAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.RelanameAuthAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view is stored in its field before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'");
    target.relanameAuthenticationRelaname = finder.castView(view, R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'");
    view = finder.findRequiredView(source, R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'");
    target.relanameAuthenticationCardid = finder.castView(view, R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'");
    // The commit view is both stored in a field and given a click listener, so its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit' and method 'onClick'");
    target.relanameAuthenticationCommit = finder.castView(view, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener lets one click through and drops later clicks until the main
        // thread runs its next posted task. doClick then calls the no-argument onClick, which
        // never sees the clicked view.
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.ll_unverified, "field 'llUnverified'");
    target.llUnverified = finder.castView(view, R.id.ll_unverified, "field 'llUnverified'");
    view = finder.findRequiredView(source, R.id.auth_information, "field 'authInformation'");
    target.authInformation = finder.castView(view, R.id.auth_information, "field 'authInformation'");
    view = finder.findRequiredView(source, R.id.ll_verified, "field 'llVerified'");
    target.llVerified = finder.castView(view, R.id.ll_verified, "field 'llVerified'");
    view = finder.findRequiredView(source, R.id.tv_audit, "field 'tvAudit'");
    target.tvAudit = finder.castView(view, R.id.tv_audit, "field 'tvAudit'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, and a field added to bind must be added here
    // too.
    target.relanameAuthenticationRelaname = null;
    target.relanameAuthenticationCardid = null;
    target.relanameAuthenticationCommit = null;
    target.llUnverified = null;
    target.authInformation = null;
    target.llVerified = null;
    target.tvAudit = null;
  }
}
