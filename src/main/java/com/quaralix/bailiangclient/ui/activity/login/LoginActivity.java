/*
 * Entry screen of the login flow: the user types a phone number and then chooses password login,
 * code login or password reset. The login button asks the presenter whether the number is
 * registered. Code login and reset first pass the number through checkUserName, then open
 * ValidationActivity with status 7 or 1. toLogin and validationPhone are the public routes onward,
 * and both carry the phone number exactly as typed.
 */
package com.quaralix.bailiangclient.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.CheckLoginPresenter;
import com.quaralix.bailiangclient.ui.activity.AboutAty;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class LoginActivity extends BaseActivity<LoginActivity,CheckLoginPresenter> implements View.OnClickListener {

    private EditText mEdPhone;
    @Override
    protected CheckLoginPresenter initPresenter() {
        return new CheckLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_login;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.usertlogin_commit).setOnClickListener(this);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        findViewById(R.id.phonelogin).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tvLoginAgreement = (TextView) findViewById(R.id.tv_login_describe);
        // Colors the bracketed agreement title inside the login_title string with app_color;
        // tapping the whole text opens the agreement page.
        tvLoginAgreement.setText(SpannableUtil.changePartText(this, 3, R.color.app_color,12, getString(R.string.login_title),new String[]{"《示例网约车用户协议及隐私政策》"}));
        tvLoginAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch tests a different id, so only one runs per click even though they are
        // separate ifs. The login branch sends the raw text without calling checkUserName here.
        if (v.getId() == R.id.usertlogin_commit) {//登录
            mPresenter.checkIsRegister(mEdPhone.getText().toString());
        }
        if (v.getId() == R.id.phonelogin) {//验证码登录
            String phone = mEdPhone.getText().toString();
            // Code login and reset go on only when checkUserName returns true for the typed
            // number.
            if (mPresenter.checkUserName(phone)) {
                validationPhone(7);
            }
        }
        if (v.getId() == R.id.tv_forgetpwd) {//忘记密码
            String phone = mEdPhone.getText().toString();
            if (mPresenter.checkUserName(phone)) {
                validationPhone(1);
            }
        }
        if(v.getId() == R.id.iv_back){//返回
            finish();
        }
        if(v.getId() == R.id.tv_login_describe){//用户协议及隐私政策
            Intent intent = new Intent(this, AboutAty.class);
            // AboutAty receives the type value 4 under the key type.
            intent.putExtra("type",4);
            startActivity(intent);
        }
    }
    /**
     * 跳到密码登录界面
     */
    public void toLogin() {
        // This screen stays open under the password screen; the login screens later close it
        // through ActivityController.finishActivity.
        Intent intent = new Intent(this, PwdLoginActivity.class);
        intent.putExtra("phone",mEdPhone.getText().toString());
        startActivity(intent);
    }

    /**
     * 跳到发送验证码界面
     * @param status  1：忘记密码 7：登录注册
     */
    public void validationPhone(int status) {
        Intent intent = new Intent(this, ValidationActivity.class);
        intent.putExtra("status",status);
        // The field is read again here, so callers other than onClick also send the number
        // currently typed.
        intent.putExtra("phone",mEdPhone.getText().toString());
        startActivity(intent);
    }
}
