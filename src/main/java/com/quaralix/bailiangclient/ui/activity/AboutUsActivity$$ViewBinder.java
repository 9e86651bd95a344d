/*
 * Connects the two entries of AboutUsActivity's layout to its onClick. For each one, bind finds
 * the view by id, failing when it is missing, and gives it a debouncing listener that forwards the
 * click.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    public AboutUsActivity$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tv_contract_us, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                //跳转到控件点击的方法执行
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_platform_description, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * No fields were bound, so there is nothing to clear.
     */
    public void unbind(T target) {
    }
}
