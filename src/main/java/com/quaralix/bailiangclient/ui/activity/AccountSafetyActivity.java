/*
 * Account safety screen: shows the mobile number from App.getUser_2() and sends each of three taps
 * to its own screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/***
 * 账户安全
 */

public class AccountSafetyActivity extends BaseActivity {
    /**
     * Set and cleared by AccountSafetyActivity$$ViewBinder.
     */
    @Bind(R.id.tv_phone)
    TextView mTvPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_safety;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // The number is read on each initData call, so a change made on ModifyPhoneActivity
        // appears only after initData runs again.
        mTvPhone.setText(App.getUser_2().getMobile_phone());
    }

    @OnClick({R.id.fl_phone, R.id.tv_modify_password, R.id.tv_cancel_account})
    public void onClick(View view) {
        // The phone row opens ModifyPhoneActivity, change password opens
        // ModifyLoginPasswordActivity and cancel account opens WriteOffActivity, all through
        // BaseActivity's toActivity.
        switch (view.getId()) {
            case R.id.fl_phone://手机号
                toActivity(ModifyPhoneActivity.class);
                break;
            case R.id.tv_modify_password://修改密码
                toActivity(ModifyLoginPasswordActivity.class);
                break;
            case R.id.tv_cancel_account://注销账户
                toActivity(WriteOffActivity.class);
                break;
        }
    }
}
