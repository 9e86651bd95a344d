/*
 * Second step of changing the phone number: validates the new number, asks the presenter for a
 * verification code for it, and on success passes the number to the activity and shows step 3.
 * Validation hides the keyboard first and reports an empty or badly formatted number with a toast.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.ModifyPhoneTwoPresenter;
import com.quaralix.bailiangclient.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

/**
 * 类描述：修改手机号2
 */
public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment, ModifyPhoneTwoPresenter, ModifyPhoneActivity> {

    @Bind(R.id.et_phone)
    EditText mEtPhone;

    /**
     * Set only after both checks pass, so it holds the last number that passed, not the raw field
     * text.
     */
    private String mPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_two;
    }

    @Override
    protected ModifyPhoneTwoPresenter initPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @OnClick(R.id.tv_next)
    public void onClick() {
        if (check()) {
            mPresenter.getVerificationCode(mPhone);
        }
    }

    private boolean check() {
        WindowUtil.hideSoftInput(getActivity());
        String phone = mEtPhone.getText().toString();

        // Empty input gets its own message before the format check runs.
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mActivity.getApplication(), getString(R.string.please_input_new_phone_number));
            return false;
        } else if (!RegularUtil.checkPhoneNumber(phone)) {
            ToastSingleUtil.showShort(mActivity.getApplication(), getString(R.string.please_fill_in_the_correct_phone_number));
            return false;
        }

        mPhone = phone;
        return true;
    }

    public void onGetVerificationCodeSuccess() {
        // The number is delivered before switching, so step 3 has it for the final request.
        mActivity.deliverNewPhoneNumber(mPhone);
        mActivity.showFragment(3);
    }

}
