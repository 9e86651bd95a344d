/*
 * Binds the five views of the record-detail layout into IncomeDetailedAty's fields: four TextViews
 * for price, remark, time and order number, and a LinearLayout. bind looks up each id in source,
 * has the finder report the field name when a view is missing, and casts the view to the field's
 * type. unbind sets the same five fields back to null. The activity's initData writes text into
 * four of these fields, so they have to be bound before it runs.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

public class IncomeDetailedAty$$ViewBinder<T extends IncomeDetailedAty> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.incomeDetailedPrice = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.income_detailed_price, "field 'incomeDetailedPrice'"), R.id.income_detailed_price, "field 'incomeDetailedPrice'");
        target.incomeDetailedRemark = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.income_detailed_remark, "field 'incomeDetailedRemark'"), R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
        target.incomeDetailedTime = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.income_detailed_time, "field 'incomeDetailedTime'"), R.id.income_detailed_time, "field 'incomeDetailedTime'");
        target.incomeDetailedOrdeno = (TextView) finder.castView((View) finder
                .findRequiredView(source, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'"), R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
        target.incomeDetailedLl = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.income_detailed_ll, "field 'incomeDetailedLl'"), R.id.income_detailed_ll, "field 'incomeDetailedLl'");

    }

    @Override
    public void unbind(T target) {
        // After this the activity holds no references to these views, and any later setText on
        // them would throw.
        target.incomeDetailedPrice = null;
        target.incomeDetailedRemark = null;
        target.incomeDetailedTime = null;
        target.incomeDetailedOrdeno = null;
        target.incomeDetailedLl = null;

    }
}
