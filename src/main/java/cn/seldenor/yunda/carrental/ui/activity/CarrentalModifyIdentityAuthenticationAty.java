/*
 * Runs a two-step real-name authentication flow inside one activity. Both step fragments are added
 * to the same container once, and showFragment then switches which one is visible. The starting
 * step and the hadPay value come from launch extras. mAuthInfoBean is a public holder that the
 * steps can fill before the data is submitted. Activity results go to the fragment of the current
 * step, so mCurrIndex has to match the step on screen.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.AuthInfoBean;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationOneFragment;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 实名认证
 */
public class CarrentalModifyIdentityAuthenticationAty extends BaseActivity {
    //实名认证第一步
    private UserIdentityAuthenticationOneFragment mModifyPhoneOne;
    //实名认证第二步
    private UserIdentityAuthenticationTwoFragment mModifyPhoneTwo;
    private FragmentManager mManager;
    private int mCurrIndex;
    public AuthInfoBean mAuthInfoBean;//实名认证要提交的信息
    private static final String PARAM_INDEX = "index";
    private static final String PARAM_HAD_PAY = "hadPay";
    /**
     * Value of the hadPay launch extra, or 0 when it is absent. It is public so the step fragments
     * can read it.
     */
    public int mHadPay;

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_identity_authentication;
    }

    @Override
    protected void initView() {
        super.initView();
        mModifyPhoneOne = new UserIdentityAuthenticationOneFragment();
        mModifyPhoneTwo = new UserIdentityAuthenticationTwoFragment();
        mManager = getSupportFragmentManager();
        // Both steps are added up front and after that are only shown or hidden, so each step
        // keeps its input when the user switches. The add order also fixes their positions in
        // getFragments(): step one at 0, step two at 1.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne)
                .add(R.id.fl_content, mModifyPhoneTwo)
                .commit();
        mHadPay = getIntent().getIntExtra(PARAM_HAD_PAY, 0);
        // Starts at step one when the index extra is missing.
        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        showFragment(mCurrIndex);
    }

    @Override
    protected void initData() {
        super.initData();
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.hl_head);
        headLayout.setTitle("用户认证");
        mAuthInfoBean = new AuthInfoBean();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        // Only 1 and 2 change visibility. Any other index is still stored in mCurrIndex, and the
        // transition is still committed.
        if (index == 1) {
            transaction.show(mModifyPhoneOne)
                    .hide(mModifyPhoneTwo);
        } else if (index == 2) {
            transaction.hide(mModifyPhoneOne)
                    .show(mModifyPhoneTwo);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allowing state loss means a step switch requested after the activity has saved its state
        // does not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the step number into a list position. For example, step 2 reaches
        // getFragments().get(1), which is the second fragment added in initView.
        mManager.getFragments().get(mCurrIndex - 1).onActivityResult(requestCode, resultCode, data);
    }
}
