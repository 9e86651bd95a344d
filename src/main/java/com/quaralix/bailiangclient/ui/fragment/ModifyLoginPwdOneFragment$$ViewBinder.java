/*
 * Wires ModifyLoginPwdOneFragment's views to its fields and click handler. bind looks up each view
 * by id in the source, failing with the quoted description if a view is absent, and casts it into
 * its field. Clicks on the code button and the next button go to onClick through a debouncing
 * listener. unbind clears the three view fields so the fragment keeps no views after teardown.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class ModifyLoginPwdOneFragment$$ViewBinder<T extends com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_prompt_title, "field 'mTvPromptTitle'");
    target.mTvPromptTitle = finder.castView(view, R.id.tv_prompt_title, "field 'mTvPromptTitle'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_verification_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_next gets no field; only its click is bound, and it shares onClick with the code button.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvPromptTitle = null;
    target.mEtCode = null;
    target.tvGetCode = null;
  }
}
