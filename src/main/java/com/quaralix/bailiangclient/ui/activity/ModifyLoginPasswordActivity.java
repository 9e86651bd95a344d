/*
 * Runs a two-step password reset inside one container. Both step fragments are added to fl_content
 * once, and showFragment switches between them by showing one and hiding the other. mCurrIndex
 * records the current step, which the header's back button uses to step back or, on step 1, to
 * close the screen. deliverVerificationCode hands a code to the second step.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdOneFragment;
import com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 重置登录密码
 */
public class ModifyLoginPasswordActivity extends BaseActivity{

    private ModifyLoginPwdOneFragment mModifyLoginPwdOne;// 第一个fragment
    private ModifyLoginPwdTwoFragment mModifyLoginPwdTwo;// 第二个Fragment
    private FragmentManager mManager;
    /**
     * Becomes 1 in initView; showFragment stores any index, but values other than 1 and 2 change
     * no visibility.
     */
    private int mCurrIndex;

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mModifyLoginPwdOne = new ModifyLoginPwdOneFragment();
        mModifyLoginPwdTwo = new ModifyLoginPwdTwoFragment();

        mManager = getSupportFragmentManager();
        // Adding both fragments up front keeps each step's state while the user moves between
        // them; showFragment(1) then hides the second.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyLoginPwdOne)
                .add(R.id.fl_content, mModifyLoginPwdTwo)
                .commit();
        showFragment(1);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mCurrIndex == 1)
                    ModifyLoginPasswordActivity.this.finish();
                else
                    showFragment(mCurrIndex - 1);
            }
        });
    }

    public void showFragment(int index) {
        mCurrIndex = index;

        FragmentTransaction transaction = mManager.beginTransaction();
        if (index == 1) {
            transaction.show(mModifyLoginPwdOne).hide(mModifyLoginPwdTwo);
        } else if (index == 2) {
            transaction.hide(mModifyLoginPwdOne).show(mModifyLoginPwdTwo);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    //将OneFragmnet中的验证码传递给TwoFragment
    public void deliverVerificationCode(String verificationCode) {
        //将验证码传给第二个Fragment
        if (mModifyLoginPwdTwo != null)
            mModifyLoginPwdTwo.setVerificationCode(verificationCode);
    }

}
