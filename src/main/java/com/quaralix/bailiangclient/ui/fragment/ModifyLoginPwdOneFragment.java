/*
 * First step of changing the login password: shows the user's masked mobile number, requests a
 * verification code, and hands the typed code to the activity's next step. The code button asks
 * the presenter to send a code to the cached number. onGetVerificationCodeSuccess starts a
 * 120-second countdown on the presenter, while showInProgress and afterConduct switch the button
 * between its waiting and ready looks.
 */
package com.quaralix.bailiangclient.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.ModifyLoginPwdOnePresenter;
import com.quaralix.bailiangclient.ui.activity.ModifyLoginPasswordActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 类描述：修改登录密码1
 */
public class ModifyLoginPwdOneFragment extends BaseFragment<ModifyLoginPwdOneFragment,
        ModifyLoginPwdOnePresenter, ModifyLoginPasswordActivity> {

    @Bind(R.id.tv_prompt_title)
    TextView mTvPromptTitle;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.tv_get_verification_code)
    TextView tvGetCode;

    /**
     * Current user's mobile number, read in initData and used both for the masked prompt and as
     * the code recipient.
     */
    private String mPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_one;
    }

    @Override
    protected ModifyLoginPwdOnePresenter initPresenter() {
        return new ModifyLoginPwdOnePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mPhone = App.getUser_2().getMobile_phone();
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678; a number shorter than 7 characters throws StringIndexOutOfBoundsException
        // here.
        mTvPromptTitle.setText(mTvPromptTitle.getText().toString() +
                mPhone.substring(0, 3) + "****" + mPhone.substring(7));
    }

    @OnClick({R.id.tv_get_verification_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verification_code:
                mPresenter.getVerificationCode(mPhone);
                break;
            case R.id.tv_next:
                if (!TextUtils.isEmpty(mEtCode.getText().toString())) {
                    // The code is handed to the activity before switching to fragment 2, so the
                    // next step can submit it.
                    mActivity.deliverVerificationCode(mEtCode.getText().toString());
                    mActivity.showFragment(2);
                } else {
                    ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.please_input_verification_code));
                }
                break;
        }
    }

    public void onGetVerificationCodeSuccess() {
        // Blocks repeat requests at once, before the first countdown tick updates the text.
        tvGetCode.setClickable(false);
        mPresenter.startCoutDown(120);
    }

    public void showInProgress(int aInt) {
        // Shows the remaining seconds, so aInt 45 gives "(45s)" before the resend label, in gray
        // and still unclickable.
        tvGetCode.setText("("+aInt+"s)重新发送");
        tvGetCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_6a));
        tvGetCode.setClickable(false);
    }

    public void afterConduct() {
        tvGetCode.setText(R.string.get_verification_code);
        tvGetCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color));
        tvGetCode.setClickable(true);
    }

}
