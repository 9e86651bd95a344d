/*
 * Attaches five views of the withdraw layout to WithdrawAty's fields. Three of them, the bank card
 * label, the withdraw button and the rule description, are also wired to the activity's onClick
 * through debouncing listeners. The amount field and the withdrawal record text are bound as
 * fields only, so taps on them are not forwarded. unbind nulls all five fields, so the activity
 * stops holding the views.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class WithdrawAty$$ViewBinder<T extends com.quaralix.bailiangclient.ui.activity.WithdrawAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For a view bound both as a field and as a click target, the found view is first cast into
    // the field and then given the listener.
    view = finder.findRequiredView(source, R.id.bankcardName, "field 'bankcardName' and method 'onClick'");
    target.bankcardName = (TextView) finder.castView(view, R.id.bankcardName, "field 'bankcardName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity reads this amount field for validation and sends its text with every withdraw
    // request.
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtmoney'");
    target.mEtmoney = (EditText) finder.castView(view, R.id.et_money, "field 'mEtmoney'");
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
    target.immediateWithdrawal = (TextView) finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawal_record, "field 'withdrawalRecord'");
    target.withdrawalRecord = (TextView) finder.castView(view, R.id.withdrawal_record, "field 'withdrawalRecord'");
    view = finder.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onClick'");
    target.ruleDescription = (TextView) finder.castView(view, R.id.rule_description, "field 'ruleDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bankcardName = null;
    target.mEtmoney = null;
    target.immediateWithdrawal = null;
    target.withdrawalRecord = null;
    target.ruleDescription = null;
  }
}
