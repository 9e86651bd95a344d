/*
 * ButterKnife view binder for WriteOffActivity that fills the prompt TextView and routes taps on
 * the write-off button to onClick.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class WriteOffActivity$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.WriteOffActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_write_off_account_prompt, "field 'mTvPrompt'");
    target.mTvPrompt = finder.castView(view, R.id.tv_write_off_account_prompt, "field 'mTvPrompt'");
    view = finder.findRequiredView(source, R.id.tv_write_off_account, "method 'onClick'");
    // The debouncing listener ignores repeat taps that arrive right after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the view.
    target.mTvPrompt = null;
  }
}
