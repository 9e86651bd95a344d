/*
 * First step of changing the phone number: shows the current mobile number unmasked and moves the
 * host activity to step 2 on request. It makes no requests of its own, so it uses a plain
 * BasePresenter.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 类描述：修改手机号1
 */
public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity> {

    @Bind(R.id.tv_current_phone)
    TextView mTvCurrPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData() {
        super.initData();
        mTvCurrPhone.setText(App.getUser_2().getMobile_phone());
    }

    @OnClick(R.id.tv_change_phone_number)
    public void onClick() {
        // Switches to fragment 2 with no checks, and the current number is not passed on.
        mActivity.showFragment(2);
    }

}
