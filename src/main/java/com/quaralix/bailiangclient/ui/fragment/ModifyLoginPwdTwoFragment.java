/*
 * Second step of changing the login password: takes the new password, lets the user toggle whether
 * it is masked, and submits it together with the verification code from the first step. The code
 * arrives through setVerificationCode and is held in mCode until commit.
 * onChangeLoginPasswordSuccess shows a toast and closes the whole activity.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.ModifyLoginPwdTwoPresenter;
import com.quaralix.bailiangclient.ui.activity.ModifyLoginPasswordActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

/**
 * 类描述：修改登录密码2
 */
public class ModifyLoginPwdTwoFragment extends BaseFragment<ModifyLoginPwdTwoFragment,
        ModifyLoginPwdTwoPresenter, ModifyLoginPasswordActivity> {

    @Bind(R.id.et_new_pwd)
    EditText mEtNewPassword;
    @Bind(R.id.iv_show)
    ImageView mIvPasswordShow;

    /**
     * Null until setVerificationCode is called; commit passes whatever is held, null included.
     */
    private String mCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_two;
    }

    @Override
    protected ModifyLoginPwdTwoPresenter initPresenter() {
        return new ModifyLoginPwdTwoPresenter();
    }

    @OnClick({R.id.tv_commit, R.id.iv_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // The keyboard is hidden before validation, so it closes whether or not the input
                // is empty.
                WindowUtil.hideSoftInput(mActivity);
                if (!TextUtils.isEmpty(mEtNewPassword.getText().toString())) {
                    mPresenter.changeLoginPassword(mCode, mEtNewPassword.getText().toString());
                } else {
                    ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.please_input_password));
                }

                break;
            case R.id.iv_show:
                changePasswordShow();
                break;
        }
    }

    private void changePasswordShow() {
        // The icon's selected state records visibility: selected means the text is shown unmasked,
        // and a click flips both the masking and the icon.
        if (mIvPasswordShow.isSelected()) {
            mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPasswordShow.setSelected(false);
        } else {
            mEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPasswordShow.setSelected(true);
        }
    }

    public void onChangeLoginPasswordSuccess() {
        ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.modify_success));
        // Finishing the host activity rather than leaving the fragment ends the whole
        // password-change flow.
        mActivity.finish();
    }

    public void setVerificationCode(String verificationCode) {
        mCode = verificationCode;
    }

}
