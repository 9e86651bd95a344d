/*
 * Wires RecommendActivity's share button. bind looks up the required recommend_btn_share view,
 * stores it in recommendBtnShare and forwards its clicks to the activity's onClick through a
 * debouncing listener; unbind clears the field.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class RecommendActivity$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.RecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_btn_share, "field 'recommendBtnShare' and method 'onClick'");
    target.recommendBtnShare = finder.<Button>castView(view, R.id.recommend_btn_share, "field 'recommendBtnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field reference is cleared; the click listener stays on the view.
    target.recommendBtnShare = null;
  }
}
