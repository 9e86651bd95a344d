/*
 * Final step of changing the phone number: binds the new-number and verification-code inputs plus
 * the obtain and commit buttons, and pressing commit closes the host activity.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

/**
 * 输入新手机
 */
public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, BasePresenter<ModifyPhoneThreeFragment>, ModifyPhoneActivity>
        implements View.OnClickListener {
    /**
     * View references bound in initView; they are null until the view has been created.
     */
    TextView modifyphoneThreeCommit;
    TextView modifyphoneThreeObtain;
    ClearEditText modifyphoneThreeVerification;
    ClearEditText modifyphoneThreePhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_three;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneThreeCommit = (TextView) view.findViewById(R.id.modifyphone_three_commit);
        modifyphoneThreeVerification = (ClearEditText) view.findViewById(R.id.modifyphone_three_verification);
        modifyphoneThreeObtain = (TextView) view.findViewById(R.id.modifyphone_three_obtain);
        modifyphoneThreePhone = (ClearEditText) view.findViewById(R.id.modifyphone_three_phone);
        modifyphoneThreeObtain.setOnClickListener(this);
        modifyphoneThreeCommit.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null, so this screen runs with no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here, and only the commit id has a branch; it finishes the activity,
        // and neither input field is read here.
        int id = v.getId();
        if (id == R.id.modifyphone_three_commit) {
            mActivity.finish();
        }
    }
}
