/*
 * Hosts a three-step identity authentication flow in one container, keeping all three step
 * fragments attached and toggling which one is visible. initView finds fragments restored by tag
 * or adds new ones, then reads the paid flag and the starting step from the Intent. showFragment
 * switches steps and records the current one, and onActivityResult forwards results to the
 * fragment for that step. The public mHadPay and mAuthInfoBean fields are shared state that any
 * class holding this activity can read or fill in across steps.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.AuthInfoBean;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationOneFragment;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationThreeFragment;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class ModifyIdentityAuthenticationActivity extends BaseActivity {
    private static final String PARAM_HAD_PAY = "hadPay";
    private static final String PARAM_INDEX = "index";
    private static final String TAG_ONE = "identity_step_one";
    private static final String TAG_TWO = "identity_step_two";
    private static final String TAG_THREE = "identity_step_three";
    private IdentityAuthenticationOneFragment mModifyPhoneOne;
    private IdentityAuthenticationTwoFragment mModifyPhoneTwo;
    private IdentityAuthenticationThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
    private int mCurrIndex;
    public int mHadPay;
    public AuthInfoBean mAuthInfoBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_identity_authentication;
    }

    @Override
    protected void initView() {
        super.initView();
        mManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tagged fragments. Reusing them
        // avoids adding a second copy of each step on top of the restored ones.
        Fragment restoredOne = mManager.findFragmentByTag(TAG_ONE);
        if (restoredOne != null) {
            mModifyPhoneOne = (IdentityAuthenticationOneFragment) restoredOne;
            mModifyPhoneTwo = (IdentityAuthenticationTwoFragment) mManager.findFragmentByTag(TAG_TWO);
            mModifyPhoneThree = (IdentityAuthenticationThreeFragment) mManager.findFragmentByTag(TAG_THREE);
        } else {
        mModifyPhoneOne = new IdentityAuthenticationOneFragment();
        mModifyPhoneTwo = new IdentityAuthenticationTwoFragment();
        mModifyPhoneThree = new IdentityAuthenticationThreeFragment();

        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne, TAG_ONE)
                .add(R.id.fl_content, mModifyPhoneTwo, TAG_TWO)
                .add(R.id.fl_content, mModifyPhoneThree, TAG_THREE)
                .commit();
        }
        // Both extras have defaults: a missing hadPay means 0, and a missing index starts the flow
        // at step 1.
        mHadPay = getIntent().getIntExtra(PARAM_HAD_PAY, 0);

        mCurrIndex = getIntent().getIntExtra(PARAM_INDEX, 1);
        showFragment(mCurrIndex);

    }

    @Override
    protected void initData() {
        super.initData();
        mAuthInfoBean = new AuthInfoBean();
    }

    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction ft = mManager.beginTransaction();
        // An index other than 1, 2 or 3 changes no visibility, but mCurrIndex still takes that
        // value.
        if (index == 1) {
            ft.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            ft.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {
            ft.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allowing state loss lets a step switch run even after the activity state is saved, at
        // the cost that the switch may be lost on restore.
        ft.commitAllowingStateLoss();
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the step to a list position, e.g. step 2 reads element 1, so this relies on
        // getFragments returning the fragments in the order they were added.
        Fragment fragment = mManager.getFragments().get(mCurrIndex - 1);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
