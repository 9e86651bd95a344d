/*
 * Last step of changing the phone number: reads the verification code, sends it with the new
 * number to the presenter, and on success saves the new number into the cached user and closes the
 * activity. The new number is held from setNewPhoneNumber, so null is sent if that was never
 * called.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.ModifyPhoneThreePresenter;
import com.quaralix.bailiangclient.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

/**
 * 类描述：修改手机号3
 */
public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, ModifyPhoneThreePresenter, ModifyPhoneActivity> {

    @Bind(R.id.et_code)
    EditText mEtCode;

    private String mCode;
    private String mPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_three;
    }

    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @OnClick(R.id.tv_complete)
    public void onClick() {
        if (check()) {
            mPresenter.changePhoneNumber(mPhone,mCode);
        }
    }

    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());
        // mCode is overwritten on each attempt, so it matches the field text at the last click.
        mCode = mEtCode.getText().toString();

        // An empty code stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(mCode)) {
            ToastSingleUtil.showShort(mActivity.getApplication(), getString(R.string.please_fill_verification_code));
            return false;
        }

        return true;
    }

    public void setNewPhoneNumber(String newPhoneNumber) {
        mPhone = newPhoneNumber;
    }

    public void onModifyPhoneNumberSuccess() {
        ToastSingleUtil.showLong(mActivity.getApplicationContext(),getString(R.string.modify_succeed));
        UserEntry.DataBean.UserBean user = App.getUser_2();
        // The cached user is updated and written back through App.setUser, so screens reading
        // App.getUser_2 later, such as step 1, see the new number.
        user.setMobile_phone(mPhone);
        App.setUser(user);
        mActivity.finish();
    }

}
