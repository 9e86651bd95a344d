/*
 * First step of changing the phone number: shows the stored user's mobile number with its middle
 * digits masked, and the commit button asks the host activity to show fragment 2.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 显示当前手机号
 */
public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity>
        implements View.OnClickListener {
    TextView modifyphoneOnePhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_one;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneOnePhone = (TextView) view.findViewById(R.id.modifyphone_one_phone);
        view.findViewById(R.id.modifyphone_one_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires a stored "user" bean and a number of at least 7 characters; for an 11-digit
        // number, characters 0–2 stay, 3–6 become the replacement string and 7–10 stay.
        String mobilePhone = ((UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user")).getMobile_phone();
        // 隐藏第 4 到 7 位
        modifyphoneOnePhone.setText(mobilePhone.substring(0, 3) + getString(R.string.replacement_phone) + mobilePhone.substring(7));
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null, so this screen runs with no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the commit button has this listener, so every click moves on.
        mActivity.showFragment(2);
    }
}
