/*
 * Logs a user in with a phone number and SMS verification code. initData finds the views and
 * routes their clicks to onClick. The obtain button asks the presenter for a code, and
 * ObtainSuccess then runs a 60-second TimeCount that disables that button and shows the seconds
 * left. The commit button sends the phone, the code and any stored coordinates. loginSuccess
 * stores the session and profile in SPUtils, sets the push alias and opens MainActivity. onDestroy
 * cancels a running countdown.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.PhoneLoginPrensenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

/**
 * 手机验证码登录页面
 */

public class PhoneLoginActivity extends BaseActivity<PhoneLoginActivity, PhoneLoginPrensenter> implements View.OnClickListener{
    private TextView usertlogin_commit, login_register, userrlogin_obtain, pwdlogin;
    private EditText userlogin_yzm;
    private ClearEditText user_phone;
    private TimeCount time;
    /**
     * These stay 0.0 unless both stored coordinates are non-empty at login time.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;
    @Override
    protected PhoneLoginPrensenter initPresenter() { return new PhoneLoginPrensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phonelogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the login layout fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        user_phone = (ClearEditText) findViewById(R.id.userlogin_phone);
        userlogin_yzm = (EditText) findViewById(R.id.userlogin_yzm);
        userrlogin_obtain = (TextView) findViewById(R.id.userrlogin_obtain);
        usertlogin_commit = (TextView) findViewById(R.id.usertlogin_commit);
        pwdlogin = (TextView) findViewById(R.id.pwdlogin);
        login_register = (TextView) findViewById(R.id.login_register);

        userrlogin_obtain.setOnClickListener(this);
        usertlogin_commit.setOnClickListener(this);
        pwdlogin.setOnClickListener(this);
        login_register.setOnClickListener(this);

    }
    /**
     * Inner class so the callbacks can reach the activity's obtain button and resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            userrlogin_obtain.setText(getString(R.string.reset_verification_code));
            userrlogin_obtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userrlogin_obtain.setClickable(true);
            userrlogin_obtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            userrlogin_obtain.setTextColor(Color.parseColor("#666666"));
            userrlogin_obtain.setClickable(false);
            userrlogin_obtain.setEnabled(false);
            userrlogin_obtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
    @Override
    public void onClick(View view) {
        // The phone is read once up front because both the login and the code request need it.
        String phone = user_phone.getText().toString();
        switch (view.getId()) {
            case R.id.usertlogin_commit: //手机号登录
                String yan = userlogin_yzm.getText().toString(); //验证码
                // Both stored strings must be non-empty before parsing. Double.parseDouble throws
                // on text that is not a number.
                if (!TextUtils.isEmpty((CharSequence) SPUtils.get(this, "lat", ""))&&!TextUtils.isEmpty((CharSequence) SPUtils.get(this, "lon", ""))){
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(this, "lon", ""));
                }
                mPresenter.PhoneLogin(phone,yan,mCurrentLantitude,mCurrentLongitude);
                break;
            case R.id.pwdlogin: //密码登录
                // finish() removes this screen, so going back from the password login does not
                // return here.
                toActivity(LoginActivity.class);
                finish();
                break;
            case R.id.login_register: //去注册
                toActivity(RegisterActivity.class);
                finish();
                break;
            case R.id.userrlogin_obtain: //获取验证码
                mPresenter.ObtainVerificationCode(phone);
                break;
        }

    }
    public void ObtainSuccess(){
        // 60000 ms in total with a tick every 1000 ms, so the button stays disabled for about 60
        // seconds.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * Everything is stored in preferences before MainActivity starts, so the next screens can read
     * the uid, token and user bean.
     */
    public void loginSuccess(UserEntry entry){
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", "")); //推送别名
        SPUtils.put(this, "uid", entry.getData().getUser().getId()); //用户的id
        SPUtils.put(this, "token", entry.getData().getToken()); //用户登录密钥
        SPUtils.put(this, "isLogin", true); //用户是否登录
        SPUtils.put(this, "nickname", entry.getData().getUser().getNickname()); //用户的昵称
        SPUtils.put(this, "mobile_phone", entry.getData().getUser().getMobile_phone(), getBaseContext());//手机号码
        SPUtils.put(this, "avator", entry.getData().getUser().getAvatar()); //头像
        SPUtils.putBean(this, "user", entry.getData().getUser());// 用户信息
        SPUtils.put(this, "gender", entry.getData().getUser().getGender()); //性别
        SPUtils.put(this, "grade", entry.getData().getUser().getGrade()); //等级
        // The chat signature is stored under the application context.
        SPUtils.put(getApplicationContext(), "user_sig", entry.getData().getUser_sig());
        App.setUser(entry.getData().getUser()); //用户的个人信息
        startActivity(new Intent(this, MainActivity.class));
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
