/*
 * Wires the annotated view fields of MyBankCardAty to the views of its layout and routes the
 * clicks of three of those views to the activity's onClick. bind looks up each id in source
 * through the Finder, casts the view to the field's type and stores it on the target. unbind sets
 * the same eight fields back to null so the activity no longer holds the views.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class MyBankCardAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.MyBankCardAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that carries the quoted description if the id is
    // absent, so every id used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum'");
    target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    view = finder.findRequiredView(source, R.id.cardholder, "field 'cardholder'");
    target.cardholder = finder.castView(view, R.id.cardholder, "field 'cardholder'");
    view = finder.findRequiredView(source, R.id.ll_mybankcard, "field 'llMybankcard'");
    target.llMybankcard = finder.castView(view, R.id.ll_mybankcard, "field 'llMybankcard'");
    view = finder.findRequiredView(source, R.id.card_detele, "field 'cardDetele' and method 'onClick'");
    target.cardDetele = finder.castView(view, R.id.card_detele, "field 'cardDetele'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after a
    // click, so a double tap reaches onClick only once. The anonymous class captures target, which
    // is why that parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addbankcard, "field 'tvAddbankcard' and method 'onClick'");
    target.tvAddbankcard = finder.castView(view, R.id.tv_addbankcard, "field 'tvAddbankcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dianji, "field 'dianji' and method 'onClick'");
    target.dianji = finder.castView(view, R.id.dianji, "field 'dianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.hlHead = null;
    target.bankName = null;
    target.bankcardNum = null;
    target.cardholder = null;
    target.llMybankcard = null;
    target.cardDetele = null;
    target.tvAddbankcard = null;
    target.dianji = null;
  }
}
