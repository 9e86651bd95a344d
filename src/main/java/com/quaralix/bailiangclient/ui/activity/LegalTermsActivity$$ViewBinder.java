/*
 * Attaches click handling for LegalTermsActivity. bind looks up six required agreement entries by
 * id and gives each one a listener that forwards the clicked view to the activity's onClick. No
 * views are stored on the activity, so unbind has nothing to clear.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class LegalTermsActivity$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.LegalTermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails binding with a description naming onClick as the method that needed it,
    // and the lookups after it are not reached.
    view = finder.findRequiredView(source, R.id.tv_app_protocol, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after a previous one, so rapid
    // taps open one screen.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ridesharing_protocol, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_expressbus_protocol, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_expressage_protocol, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carrental_protocol, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_specializecar_protocol, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Left empty because bind only sets listeners and assigns no fields.
   */
  @Override
  public void unbind(T target) {
  }
}
