/*
 * Runs a two-step real-name authentication flow. Both step fragments are added to one container,
 * and showFragment toggles which one is visible. The starting step comes from the index launch
 * extra. mAuthInfoBean is a public holder for the data to submit. Activity results are sent to the
 * fragment of the current step, so mCurrIndex has to track the visible step.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.AuthInfoBean;
import cn.seldenor.yunda.carrental.ui.fragment.IdentityAuthenticationOneFragment;
import cn.seldenor.yunda.carrental.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 实名认证
 */
public class ModifyIdentityAuthenticationActivity extends BaseActivity {
    //实名认证第一步
    private IdentityAuthenticationOneFragment mModifyPhoneOne;
    //实名认证第二步
    private IdentityAuthenticationTwoFragment mModifyPhoneTwo;
    private FragmentManager mManager;
    private int mCurrIndex;
    public AuthInfoBean mAuthInfoBean;//实名认证要提交的信息
    private static final String PARAM_INDEX = "index";
    private static final String PARAM_HAD_PAY = "hadPay";

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_identity_authentication;
    }

    @Override
    protected void initView() {
        super.initView();
        mModifyPhoneOne = new IdentityAuthenticationOneFragment();
        mModifyPhoneTwo = new IdentityAuthenticationTwoFragment();
        mManager = getSupportFragmentManager();
        // Adding both fragments once keeps each step's state across switches. The add order makes
        // step one position 0 and step two position 1 in getFragments(). This commit is queued,
        // and the transaction from showFragment runs after it, so show and hide apply to fragments
        // that are already added.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne)
                .add(R.id.fl_content, mModifyPhoneTwo)
                .commit();
        // A missing extra starts the flow at step one.
        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        showFragment(mCurrIndex);
    }

    @Override
    protected void initData() {
        super.initData();
        mAuthInfoBean = new AuthInfoBean();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        // Only 1 and 2 change visibility. Any other index is just recorded, and the fade
        // transition is committed with nothing shown or hidden.
        if (index == 1) {
            transaction.show(mModifyPhoneOne)
                    .hide(mModifyPhoneTwo);
        } else if (index == 2) {
            transaction.hide(mModifyPhoneOne)
                    .show(mModifyPhoneTwo);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Does not throw if the switch is requested after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subtracts one from the step number to get the list position. For example, index 1
        // forwards the result to the first fragment added in initView.
        mManager.getFragments().get(mCurrIndex - 1).onActivityResult(requestCode, resultCode, data);
    }
}
