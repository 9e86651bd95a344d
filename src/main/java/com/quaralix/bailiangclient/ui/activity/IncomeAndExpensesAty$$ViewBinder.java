/*
 * Binds the tab strip, pager and header of IncomeAndExpensesAty's layout into that activity's
 * fields, then clears them again. bind looks up each id in source, has the finder report the field
 * name if the view is missing, and casts the view to the field's type. unbind nulls the same three
 * fields.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class IncomeAndExpensesAty$$ViewBinder<T extends IncomeAndExpensesAty> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tabstrip = (TabLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.tabstrip, "field 'tabstrip'"), R.id.tabstrip, "field 'tabstrip'");
        target.viewpager = (ViewPager) finder.castView((View) finder
                .findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.hlHead = (HeadLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.hl_head, "field 'hlHead'"), R.id.hl_head, "field 'hlHead'");

    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the activity must not touch them again until the
        // next bind.
        target.tabstrip = null;
        target.viewpager = null;
        target.hlHead = null;

    }
}
