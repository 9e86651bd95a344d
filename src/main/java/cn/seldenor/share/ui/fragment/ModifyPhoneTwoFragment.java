/*
 * Second step of changing the phone number: shows the stored number masked like the first step,
 * and on commit checks that a verification code was typed before passing it to the host activity
 * through setVerifyCode. Both the obtain and commit buttons report to onClick.
 */
package cn.seldenor.share.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

/**
 * 验证码验证
 */
public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment, BasePresenter<ModifyPhoneTwoFragment>, ModifyPhoneActivity>
        implements View.OnClickListener {
    TextView modifyphoneTwoCommit;
    TextView modifyphoneTwoObtain;
    TextView modifyphoneTwoPhone;
    ClearEditText modifyphoneTwoVerification;


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_two;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneTwoCommit = (TextView) view.findViewById(R.id.modifyphone_two_commit);
        modifyphoneTwoVerification = (ClearEditText) view.findViewById(R.id.modifyphone_two_verification);
        modifyphoneTwoObtain = (TextView) view.findViewById(R.id.modifyphone_two_obtain);
        modifyphoneTwoPhone = (TextView) view.findViewById(R.id.modifyphone_two_phone);
        modifyphoneTwoObtain.setOnClickListener(this);
        modifyphoneTwoCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires a stored "user" bean and a number of at least 7 characters; for an 11-digit
        // number, characters 0–2 stay, 3–6 become the replacement string and 7–10 stay.
        String mobilePhone = ((UserEntry.DataBean.UserBean)
                SPUtils.getBean(getActivity().getApplicationContext(), "user")).getMobile_phone();
        // 隐藏第 4 到 7 位
        modifyphoneTwoPhone.setText(mobilePhone.substring(0, 3) + getString(R.string.replacement_phone) + mobilePhone.substring(7));
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null, so this screen runs with no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here, but only the commit id leads on to next.
        int id = v.getId();
        if (id == R.id.modifyphone_two_commit) {
            next();
        }
    }

    /**
     * Reads the code as typed; an empty field shows a toast and returns before reaching the
     * activity, while any non-empty text is passed on with no check of its length or format.
     */
    private void next() {
        String code = modifyphoneTwoVerification.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), R.string.enter_your_verification_code);
            return;
        }
        mActivity.setVerifyCode(code);
    }
}
