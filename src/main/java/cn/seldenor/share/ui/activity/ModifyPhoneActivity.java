/*
 * Drives a three-step phone number change inside one container by keeping three fragments attached
 * and showing one at a time. initView restores or rebuilds the fragments, shows step 1 and wires
 * the header back button to step backwards. Other code moves the flow forward through showFragment
 * and the public setters, and setVerifyCode jumps straight to step 3.
 */
package cn.seldenor.share.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.share.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.share.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ModifyPhoneActivity extends BaseActivity {

    HeadLayout mHlHead;
    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
    private int mCurrIndex;
    private String mNewPhone;
    private String mVerifyCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_modify_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mManager = getSupportFragmentManager();
        mModifyPhoneOne = (ModifyPhoneOneFragment) mManager.findFragmentByTag("modify_phone_one");
        mModifyPhoneTwo = (ModifyPhoneTwoFragment) mManager.findFragmentByTag("modify_phone_two");
        mModifyPhoneThree = (ModifyPhoneThreeFragment) mManager.findFragmentByTag("modify_phone_three");

        // A restored set is reused only if all three fragments are present. If any is missing, the
        // survivors are removed in the same transaction before fresh ones are added, so the
        // container never holds a mix of old and new steps or duplicates.
        if (mModifyPhoneOne == null || mModifyPhoneTwo == null || mModifyPhoneThree == null) {
            FragmentTransaction addFt = mManager.beginTransaction();
            if (mModifyPhoneOne != null) {
                addFt.remove(mModifyPhoneOne);
            }
            if (mModifyPhoneTwo != null) {
                addFt.remove(mModifyPhoneTwo);
            }
            if (mModifyPhoneThree != null) {
                addFt.remove(mModifyPhoneThree);
            }
            mModifyPhoneOne = new ModifyPhoneOneFragment();
            mModifyPhoneTwo = new ModifyPhoneTwoFragment();
            mModifyPhoneThree = new ModifyPhoneThreeFragment();
            addFt.add(R.id.fl_content, mModifyPhoneOne, "modify_phone_one")
                    .add(R.id.fl_content, mModifyPhoneTwo, "modify_phone_two")
                    .add(R.id.fl_content, mModifyPhoneThree, "modify_phone_three")
                    .commit();
        }

        showFragment(1);

        // Just after showFragment(1), mCurrIndex is 1, so the step-one title is the one that gets
        // set. showFragment itself does not change the title.
        if (mCurrIndex == 1) {
            mHlHead.setTitle(getString(R.string.personal_info_phone));
        } else if (mCurrIndex == 2) {
            mHlHead.setTitle(getString(R.string.verify_the_mobile_phone));
        } else if (mCurrIndex == 3) {
            mHlHead.setTitle(getString(R.string.update_phone_number));
        }

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back from step 1 closes the screen; from step 2 or 3 it returns one step, e.g.
                // step 3 goes to step 2.
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });


    }

    /**
     * All three fragments stay added and only their visibility changes, so a hidden step keeps its
     * view and any entered input. An index outside 1 to 3 leaves visibility as it was but still
     * updates mCurrIndex.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction ft = mManager.beginTransaction();
        if (index == 1) {
            ft.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            ft.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {
            ft.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Storing the code and advancing to step 3 happen together, so callers do not need to call
     * showFragment themselves.
     */
    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
        showFragment(3);
    }

    public void setNewPhone(String newPhone) {
        this.mNewPhone = newPhone;
    }
}
