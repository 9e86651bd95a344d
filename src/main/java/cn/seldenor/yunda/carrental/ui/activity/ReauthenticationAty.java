/*
 * Shows the user's stored real-name details. It reads the user bean saved under the "user" key.
 * When the certify flag is 1, it switches the title to a success icon and text. It then fills the
 * name field and the masked ID card fields. No presenter is used.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 再次认证
 */
public class ReauthenticationAty extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_reauthentication;
    }

    TextView tvAuthTitle;
    TextView driverRelaname;
    TextView driverIdcard;
    TextView driverLicenseNumber;

    @Override
    protected void initView() {
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverIdcard = (TextView) findViewById(R.id.driver_idcard);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);

    }

    @Override
    protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // Any other flag value keeps the title exactly as the layout defines it.
        if (userBean.getShared_certify() == 1) {
            tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_success), null, null);
            tvAuthTitle.setText(R.string.carrental_authentication_succeed);
        }
        // A null or empty name is shown as a blank field.
        driverRelaname.setText(TextUtils.isEmpty(userBean.getShared_real_name()) ? "" : userBean.getShared_real_name());
        String shared_identity_card = userBean.getShared_identity_card();
        // Masks the middle of the number. For an 18-character value, substring(3, 14) covers
        // characters 4 through 14, so the first three and the last four stay visible and the rest
        // is replaced by the masking string resource. String.replace swaps every occurrence of
        // that middle text, not just the first.
        if (TextUtils.isEmpty(shared_identity_card)) shared_identity_card = "";
        else if (shared_identity_card.length() > 5)
            shared_identity_card = shared_identity_card.replace(shared_identity_card.substring(3, shared_identity_card.length() - 4), getString(R.string.carrental_replacement_id_card));
        // The ID card field and the licence field both receive the same masked string.
        driverIdcard.setText(shared_identity_card);
        driverLicenseNumber.setText(shared_identity_card);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
