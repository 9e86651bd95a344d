/*
 * Binds the hl_head HeadLayout of ModifyPhoneActivity to mHlHead, failing with an error naming the
 * field if the id is missing; unbind clears it.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
    target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
  }

  @Override public void unbind(T target) {
    target.mHlHead = null;
  }
}
