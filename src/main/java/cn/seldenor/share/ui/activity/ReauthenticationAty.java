/*
 * Shows the certification details of the user cached in preferences: real name and masked identity
 * number. The success icon and title are set only when the certification code is 1. Otherwise the
 * title keeps whatever the layout defines.
 */
package cn.seldenor.share.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class ReauthenticationAty extends BaseActivity {
    TextView tvAuthTitle,driverRelaname,driverIdcard,driverLicenseNumber;
    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_ride_reauthentication;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tvAuthTitle = findViewById(R.id.tv_auth_title);
        driverRelaname = findViewById(R.id.driver_relaname);
        driverIdcard = findViewById(R.id.driver_idcard);
        driverLicenseNumber = findViewById(R.id.driver_license_number);
    }

    @Override
    protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean bean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        if(bean.getShared_certify()==1) {
            tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_success), null, null);
            tvAuthTitle.setText(R.string.authentication_succeed);
        }
        // A null or empty real name is shown as an empty string.
        driverRelaname.setText(TextUtils.isEmpty(bean.getShared_real_name()) ? "" : bean.getShared_real_name());
        String identityCard = bean.getShared_identity_card();
        // Keeps the first 3 and last 4 characters and needs at least 7. An 18-character number has
        // its middle 11 masked.
        identityCard = TextUtils.isEmpty(identityCard) ? "" : identityCard.substring(0, 3) + getString(R.string.replacement_id_card)
                + identityCard.substring(identityCard.length() - 4);
        driverIdcard.setText(identityCard);
        // The license number view shows the same masked identity string, not a separate value.
        driverLicenseNumber.setText(identityCard);
    }
}
