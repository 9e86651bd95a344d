/*
 * Binds the balance screen's widgets to the fields of a BalenceAty and sends taps on five of those
 * widgets to its single onClick(View) method. ButterKnife.bind(this) in BalenceAty.onCreate
 * reaches this bind, so the fields are null until that call returns. unbind later drops the eight
 * field references again.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

/**
 * 余额
 */

public class BalenceAty$$ViewBinder<T extends BalenceAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'");
        target.accountBalance = finder.castView(view, R.id.account_balance, "field 'accountBalance'");
        view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum' and method 'onClick'");
        target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
        // DebouncingOnClickListener shares one debounce flag across ButterKnife listeners. A
        // second tap on any bound view that lands before the first has been handled is dropped, so
        // a quick double tap on withdraw opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.coupon_num, "field 'couponNum' and method 'onClick'");
        target.couponNum = finder.castView(view, R.id.coupon_num, "field 'couponNum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
        target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
        target.totalIncome = finder.castView(view, R.id.total_income, "field 'totalIncome'");
        view = finder.findRequiredView(source, R.id.bill_list, "field 'billList'");
        target.billList = finder.castView(view, R.id.bill_list, "field 'billList'");
        view = finder.findRequiredView(source, R.id.hl_head, "field 'hl_head'");
        target.hl_head = finder.castView(view, R.id.hl_head, "field 'hl_head'");
        view = finder.findRequiredView(source, R.id.rl_withdraw, "field 'rl_withdraw' and method 'onClick'");
        target.rl_withdraw = finder.castView(view, R.id.rl_withdraw, "field 'rl_withdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // withdrawal_rules is bound only for its click, with no field on the activity, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.withdrawal_rules, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.accountBalance = null;
        target.bankcardNum = null;
        target.couponNum = null;
        target.immediateWithdrawal = null;
        target.totalIncome = null;
        target.billList = null;
        target.hl_head = null;
        target.rl_withdraw = null;

    }
}
