/*
 * Shows the driver's two certification records, a driving licence and a vehicle licence, each with
 * a status icon, plus a title banner that sums up both. Each time the screen resumes, onResume
 * reads the saved user and the two saved record beans. It copies their status codes and beans into
 * fields and fills the text views. onClick later reads those same fields, so a tap only opens an
 * edit screen when the matching status was 2 at the last resume. onResume writes to the views that
 * initView looks up, so those lookups must have run first.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * The status codes and beans below are shared state: onResume writes them and onClick reads them.
 */
public class ReauthenticationAty extends BaseActivity implements View.OnClickListener {
    TextView tvAuthTitle;
    TextView tvLicenceAuthUpdate;//车主驾照更新
    ImageView ivLicenceAuthStatus;//车主驾照状态
    TextView driverRelaname;//车主姓名
    TextView driverLicenseNumber;//车主证件号
    TextView tvLicenseAuthUpdate;//行驶证更新
    ImageView tvLicenseAuthStatus;//行驶证状态
    TextView licensePlateNumber;//车牌号
    TextView carsPossessors;//车主
    TextView carsType;//车型
    TextView registrationDate;
    FrameLayout drivingLicenceMessage;//车主驾照信息，
    FrameLayout drivingLicenseMessage;//行驶证信息
    UserEntry.DataBean.UserBean user;
    /**
     * Status code of the driving-licence record, copied from the saved user. Only 0, 1 and 2
     * change the UI; any other value leaves the icon and update label as they were.
     */
    int certify_one;
    int certify_two;
    /**
     * The last saved record, or null if none was stored. It is passed unchanged as an intent extra
     * when editing.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_reauthentication;
    }



    /**
     * 初始化子view
     */
    @Override
    protected void initView() {
        super.initView();
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        tvLicenceAuthUpdate = (TextView) findViewById(R.id.tv_licence_auth_update);
        ivLicenceAuthStatus = (ImageView) findViewById(R.id.iv_licence_auth_status);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);
        tvLicenseAuthUpdate = (TextView) findViewById(R.id.tv_license_auth_update);
        tvLicenseAuthStatus = (ImageView) findViewById(R.id.tv_license_auth_status);
        licensePlateNumber = (TextView) findViewById(R.id.license_plate_number);
        carsPossessors = (TextView) findViewById(R.id.cars_possessors);
        carsType = (TextView) findViewById(R.id.cars_type);
        registrationDate = (TextView) findViewById(R.id.registration_date);

        drivingLicenceMessage = (FrameLayout) findViewById(R.id.driving_licence_message);
        drivingLicenseMessage = (FrameLayout) findViewById(R.id.driving_license_message);
        // Both frames share this activity as listener, and onClick tells them apart by view id.
        drivingLicenceMessage.setOnClickListener(this);
        drivingLicenseMessage.setOnClickListener(this);


    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing unless that record's status is 2. The same value makes the update
        // label visible in onResume, so the label and the action stay in step.
        if (v.getId() == R.id.driving_licence_message) {
            if (certify_one == 2){
                Intent intent = new Intent(getBaseContext(), DriverAuthAty.class);
                // The "from" extra is set to "update" to mark this launch as an edit. The bean
                // carries the existing values into the edit screen.
                intent.putExtra("from", "update");
                intent.putExtra("beanOne", beanOne);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.driving_license_message) {
            if (certify_two == 2){
                Intent intent = new Intent(getBaseContext(), DriverAuthNextAty.class);
                intent.putExtra("from", "update");
                intent.putExtra("beanTwo", beanTwo);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // Both codes are re-read on every resume, so a status changed elsewhere shows up when the
        // user comes back here.
        certify_one = user.getCertify_one();
        certify_two = user.getCertify_two();
        // The chained assignment stores the bean both in the field, for onClick, and in a local
        // for the null check. When it is null, the name and number keep their previous text.
        CertificationstatusBean.DataBean.CertifyOneBean certifyOneBean = beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
        if (certifyOneBean != null){
            driverRelaname.setText(certifyOneBean.getReal_name());
            driverLicenseNumber.setText(certifyOneBean.getDriving_license_number());
        }

        CertificationstatusBean.DataBean.CertifyTwoBean certifyTwoBean = beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean)SPUtils.getBean(this, "beanTwo");
        if (certifyTwoBean != null){
            licensePlateNumber.setText(certifyTwoBean.getLicence_plate());
            carsPossessors.setText(certifyTwoBean.getOwner_name());
            carsType.setText(certifyTwoBean.getVehicle_brand());
            // The stored registration date goes through TimeUtil.formatDate3 before display.
            registrationDate.setText(TimeUtil.formatDate3(certifyTwoBean.getVehicle_registration_date()));
        }
        // A status of 2 on either record takes priority over 0. For example, one = 0 and two = 2
        // shows the failure banner. When both are 1, neither branch runs and the banner keeps its
        // layout default.
        if (certify_one == 2 || certify_two == 2) {
            Drawable drawable = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first; without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null, drawable, null, null);
            tvAuthTitle.setText("认证未通过，请尽快填写正确信息！");
        } else {
            if (certify_one == 0 || certify_two == 0) {
                /**
                 * 审核中
                 */
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_renzheng_audit);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAuthTitle.setCompoundDrawables(null, drawable, null, null);
                tvAuthTitle.setText("认证正在审核中，请耐心等待！");
            }
        }
        /**车主驾照状态*/
        if (certify_one == 0) {
            /**
             * 认证中
             */
            tvLicenceAuthUpdate.setVisibility(View.GONE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_one == 1) {
            tvLicenceAuthUpdate.setVisibility(View.GONE);

            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_one == 2) {
            // Status 2 reveals the update label and the failure icon. Statuses 0 and 1 hide the
            // label and differ only in the icon.
            tvLicenceAuthUpdate.setVisibility(View.VISIBLE);

            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }

        /**行驶证状态*/
        if (certify_two == 0) {
            /**
             * 认证中
             */
            tvLicenseAuthUpdate.setVisibility(View.GONE);
            // Same icon set as the driving-licence status above, so the two records read alike.
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_two == 1) {
            tvLicenseAuthUpdate.setVisibility(View.GONE);

            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_two == 2) {


            // Visible only for status 2, matching the tap condition on drivingLicenseMessage in
            // onClick.
            tvLicenseAuthUpdate.setVisibility(View.VISIBLE);

            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }
    }
}
