/*
 * Binds AccountSafetyActivity's views. bind stores the phone TextView in mTvPhone and gives the
 * phone row, the change-password view and the cancel-account view debouncing listeners. All three
 * forward to the single onClick, which tells them apart by id.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.bailiangclient.R;

public class AccountSafetyActivity$$ViewBinder<T extends AccountSafetyActivity> implements ButterKnife.ViewBinder<T> {
    public AccountSafetyActivity$$ViewBinder() {
    }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing and names the quoted member in its
        // message; castView then checks that the view is a TextView.
        view = (View)finder.findRequiredView(source, R.id.tv_phone, "field \'mTvPhone\'");
        target.mTvPhone = (TextView)finder.castView(view, R.id.tv_phone, "field \'mTvPhone\'");
        view = (View)finder.findRequiredView(source, R.id.fl_phone, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_modify_password, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_cancel_account, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public void unbind(T target) {
        // Clears the only bound field so the activity no longer holds the view.
        target.mTvPhone = null;
    }
}
