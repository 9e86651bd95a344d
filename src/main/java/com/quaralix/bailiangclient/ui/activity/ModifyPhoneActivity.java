/*
 * Runs a three-step change of the bound phone number inside one container. All three step
 * fragments are added to fl_content at once, and showFragment shows the one for the requested step
 * and hides the rest with a fade. mCurrIndex holds the current step: the header's back button goes
 * back one step, or closes the screen from step 1. deliverNewPhoneNumber passes a phone number to
 * the third fragment.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.fragment.ModifyPhoneOneFragment;
import com.quaralix.bailiangclient.ui.fragment.ModifyPhoneThreeFragment;
import com.quaralix.bailiangclient.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 修改绑定的手机号
 *
 */
public class ModifyPhoneActivity extends BaseActivity {
    
    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
    /**
     * Starts at 0 and becomes 1 in initView; back from step 3 goes to 2, then 1, then closes.
     */
    private int mCurrIndex;

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mModifyPhoneOne = new ModifyPhoneOneFragment();
        mModifyPhoneTwo = new ModifyPhoneTwoFragment();
        mModifyPhoneThree = new ModifyPhoneThreeFragment();

        mManager = getSupportFragmentManager();

        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne)
                .add(R.id.fl_content, mModifyPhoneTwo)
                .add(R.id.fl_content, mModifyPhoneThree)
                .commit();

        // Without this call all three freshly added fragments would stay visible on top of each
        // other in fl_content.
        showFragment(1);
        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mCurrIndex == 1)
                    ModifyPhoneActivity.this.finish();
                else
                    showFragment(mCurrIndex - 1);
            }
        });
    }

    public void showFragment(int index) {
        mCurrIndex = index;

        FragmentTransaction transaction = mManager.beginTransaction();

        if (index == 1) {
            transaction.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            transaction.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {
            transaction.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allows the switch after the state is saved, at the cost of losing it on restore; an
        // index outside 1 to 3 still commits, with no visibility change.
        transaction.commitAllowingStateLoss();
    }

    // 将手机号码传给第三个fragment
    public void deliverNewPhoneNumber(String phoneNumber) {
        // Does nothing if called before initView has created the third fragment.
        if (mModifyPhoneThree != null)
            mModifyPhoneThree.setNewPhoneNumber(phoneNumber);
    }
}
