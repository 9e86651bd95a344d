/*
 * Personal centre screen that, each time it resumes, redraws the user's profile and certification
 * labels from values cached by SPUtils and routes the vehicle-certification tap by a computed
 * stage. onResume loads avatar, nickname and gender, rereads the stored user, copies its three
 * certify fields into this activity's fields and derives authstatus through status. onClick opens
 * DriverAuthAty at stage 1 or DriverAuthNextAty with certify_id at stage 2, and at stage 3 asks
 * the presenter for fresh states. onGetAuthStatusSuccess saves those states into the cached user
 * and opens ReauthenticationAty; the next onResume recomputes authstatus.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;

import com.bumptech.glide.Glide;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.PersonalCenterPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 个人中心
 */
public class PersonalCenterAty
        extends BaseActivity<PersonalCenterAty, PersonalCenterPresenter> {
    @Bind(R.id.iv_back)
    ImageView  ivBack;

    @Bind(R.id.mycenter_name) TextView mycenterName;
    /**
     * Gender icon chosen in onResume and drawn to the right of the name.
     */
    Drawable right;
    @Bind(R.id.mycenter_remark) TextView mycenterRemark;
    @Bind(R.id.edit_profile) TextView editProfile;
    @Bind(R.id.mycenter_avator) ImageView mycenterAvator;
    @Bind(R.id.regular_members)
    TextView regularMembers;
    @Bind(R.id.realname_authentication_status)
    TextView realnameAuthenticationStatus;
    @Bind(R.id.car_authentication_status)
    TextView carAuthenticationStatus;
    @Bind(R.id.car_payment_status)
    TextView carPaymentStatus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    UserEntry.DataBean.UserBean user;
    /**
     * Stage for the vehicle-certification tap: 1 opens DriverAuthAty, 2 opens DriverAuthNextAty, 3
     * fetches review states, 4 takes no action; each onResume rewrites it.
     */
    int authstatus = 1;
    /**
     * The defaults of 3 match the both-not-certified case in status, but onResume replaces all
     * three from the stored user before any tap can read them.
     */
    int certify_one = 3, certify_two = 3, certify_id = 0;
    Intent intent;
    /**
     * Last fetched certification parts, kept here and also saved to SPUtils under "beanOne" and
     * "beanTwo".
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {

        // Because this work runs in onResume, changes written to the SPUtils cache by screens
        // opened from here show up when the user comes back.
        super.onResume();
        //从缓存中获取头像路径，将头像设置到imageview控件上
        Glide.with(this)
                .load(SPUtils.get(this, "avator", ""))
                .placeholder(mycenterAvator.getDrawable())
                .error(R.mipmap.driver_img)
                .transform(new GlideCircleTransformer(this))
                .into(mycenterAvator);
        //从缓存中获取昵称，将昵称设置到textview控件上
        mycenterName.setText((String) SPUtils.get(this, "nickname", ""));
        // Any stored gender other than 0 gets the male icon; a missing value, read as the default
        // 0, gets the female one.
        if ((int) SPUtils.get(this, "gender", 0) == 0) {
            right = getResources().getDrawable(R.mipmap.passenger_sex_female);
        } else {
            right = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        mycenterName.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        certify_one = user.getCertify_one();
        certify_two = user.getCertify_two();
        certify_id = user.getCertify_id();
        //判断司机身份认证状态
        status(certify_one, certify_two);
        // Placeholder text is written into this copy of the user for display only;
        // onGetAuthStatusSuccess stores a fresh copy.
        if (TextUtils.isEmpty(user.getProfession())){
            user.setProfession(getString(R.string.others_industry));
        }
        if (TextUtils.isEmpty(user.getSignature())){
            user.setSignature(getString(R.string.write_sign));
        }
        // An empty hometown gets placeholder text joined to the first line with "·", giving three
        // lines. A set hometown goes on its own line, giving four lines: decade plus the after
        // string and profession, then hometown, signature and hobby.
        if (TextUtils.isEmpty(user.getHometown())){
            user.setHometown(getString(R.string.live));
            mycenterRemark.setText(
                    user.getDecade() +
                            getString(R.string.after) +
                            "·" + user.getProfession() +
                            "·" + user.getHometown() +
                            "\n" + user.getSignature() +
                            "\n" + user.getHobby()
            );
        } else {
            mycenterRemark.setText(
                    user.getDecade() +
                            getString(R.string.after) +
                            "·" + user.getProfession() +
                            "\n" + user.getHometown() +
                            "\n" + user.getSignature() +
                            "\n" + user.getHobby()
            );
        }
        // Only 0 and 1 set the real-name label, and any other value leaves the text and color it
        // already had; not-authorized and certified each use their own color.
        if (user.getAutonym() == 0) {
            realnameAuthenticationStatus.setText(R.string.unauthorized);
            realnameAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getAutonym() == 1) {
            realnameAuthenticationStatus.setText(R.string.certified);
            realnameAuthenticationStatus.setTextColor(Color.parseColor("#41b97e"));
        }
        // Unlike real-name, vehicle and payment status treat every value other than 0 and 1 as
        // under review.
        if (user.getOwner_certify() == 0) {
            carAuthenticationStatus.setText(R.string.unauthorized);
            carAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getOwner_certify() == 1) {
            carAuthenticationStatus.setText(R.string.certified);
            carAuthenticationStatus.setTextColor(Color.parseColor("#41b97e"));
        } else {
            carAuthenticationStatus.setText(R.string.review);
            carAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        }
        if (user.getPay_certification() == 0) {
            carPaymentStatus.setText(R.string.unauthorized);
            carPaymentStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getPay_certification() == 1) {
            carPaymentStatus.setText(R.string.certified);
            carPaymentStatus.setTextColor(Color.parseColor("#41b97e"));
        } else {
            carPaymentStatus.setText(R.string.review);
            carPaymentStatus.setTextColor(Color.parseColor("#1f75fe"));
        }
    }

    /**
     * The parameters shadow the fields of the same name, and only authstatus is written. Trace:
     * (3,3) gives 1 and (1,3) gives 2. (3,0) fails the first two tests and has no 2, but its 0
     * gives 3. (1,2) gives 3, while (1,1) or (3,1) falls through to 4.
     */
    private void status(int certify_one, int certify_two) {
        if (certify_one == 3 && certify_two == 3) {
            //未认证
            authstatus = 1;
        } else if (certify_one != 3 && certify_two == 3) {
            //上传完驾驶证照片后
            authstatus = 2;
        } else if (certify_one == 2 || certify_two == 2) {
            authstatus = 3;
        } else if (certify_one == 0 || certify_two == 0) {
            authstatus = 3;
        } else {
            authstatus = 4;
        }
    }

    @OnClick({
            R.id.iv_back,
            R.id.edit_profile
            ,R.id.regular_members
            ,R.id.realname_authentication_status
            ,R.id.car_authentication_status
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_profile:
                startActivity(new Intent(this, PersonnalMessageAty.class));
                break;
            case R.id.regular_members:
                intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.realname_authentication_status:
                startActivity(new Intent(this,RelanameAuthAty.class));
                break;
            case R.id.car_authentication_status:
                // At stage 4 no branch matches, so the tap does nothing.
                if (authstatus == 1) {
                    //驾照信息上传
                    intent = new Intent(this, DriverAuthAty.class);
                    intent.putExtra("from", "driverfragment");
                    startActivity(intent);
                } else if (authstatus == 2) {
                    //车辆信息上传
                    intent = new Intent(this, DriverAuthNextAty.class);
                    intent.putExtra("from", "driverfragment");
                    // certify_id comes from the stored user or, after a fetch, from the
                    // certify_one part.
                    intent.putExtra("certify_id", certify_id);
                    startActivity(intent);
                } else if (authstatus == 3) {
                    //请求获取认证审核状态
                    mPresenter.getAuthStatus();
                }
                break;
        }
    }

    /**
     * Called with fetched certification data, so dataBean and both of its parts must be non-null.
     * The method takes both states and the certify_one id and writes them into a fresh read of the
     * cached user, so that user's other fields stay as stored.
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean dataBean) {
        //重新判断司机身份认证状态
        certify_one = dataBean.getCertify_one().getState();
        certify_two = dataBean.getCertify_two().getState();
        certify_id = dataBean.getCertify_one().getCertify_id();
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        user.setCertify_one(certify_one);
        user.setCertify_two(certify_two);
        user.setCertify_id(certify_id);
        // The stored user gets the new states and none of the placeholder text onResume shows.
        SPUtils.putBean(this, "user", user);
        // Both parts are also saved whole under their own keys, next to the updated user.
        beanOne = dataBean.getCertify_one();
        beanTwo = dataBean.getCertify_two();
        SPUtils.putBean(this, "beanOne", beanOne);
        SPUtils.putBean(this, "beanTwo", beanTwo);
        //重新审核
        startActivity(new Intent(this, ReauthenticationAty.class));
    }


}
