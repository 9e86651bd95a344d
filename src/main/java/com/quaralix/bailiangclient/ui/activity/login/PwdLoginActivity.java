/*
 * Password login for a phone number passed in the intent: the field named mEdPhone holds the
 * password, and the login button sends phone plus that text to the presenter's login. An eye icon
 * toggles masking, and a forgot link opens ValidationActivity with status 1 for the same phone.
 * The back icon finishes the screen. The presenter is expected to call loginSuccess, which stores
 * the returned user fields, starts WebSocketService, closes LoginActivity and finishes with
 * Constant.TO_MAINACTIVITY.
 */
package com.quaralix.bailiangclient.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.PwdLoginPersenter;
import com.quaralix.bailiangclient.service.WebSocketService;
import com.quaralix.bailiangclient.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 描述：密码登录
 */

public class PwdLoginActivity extends BaseActivity<PwdLoginActivity,PwdLoginPersenter> implements View.OnClickListener{
    private EditText mEdPhone;
    private ImageView seePwd;
    /**
     * phone is the number typed on LoginActivity and passed through toLogin; it is sent with every
     * login attempt.
     */
    private String code,phone;
    private TextView loginCommit;
    private int islogin;
    /**
     * true while the password is masked; each eye tap flips it together with the transformation
     * method and the icon.
     */
    boolean isflag1 = true;
    @Override
    protected PwdLoginPersenter initPresenter() {
        return new PwdLoginPersenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_pwdlogion;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        super.initView();
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        loginCommit = (TextView) findViewById(R.id.login_commit);
        TextView tvPhone = (TextView) findViewById(R.id.tv_login_describe);
        // Shows characters 7 to 10 of phone, so phone must have at least 11 characters or
        // substring throws; for 01234567890 the inserted part is 7890.
        tvPhone.setText(getString(R.string.please_use)+phone.substring(7,11)+getString(R.string.account_pwd_login));
        seePwd = (ImageView) findViewById(R.id.iv_seepwd);
        loginCommit.setOnClickListener(this);
        seePwd.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_seepwd){//显示密码
            // HideReturnsTransformationMethod reveals the text and PasswordTransformationMethod
            // masks it; the icon always changes with the flag.
            if (isflag1 == true) {
                mEdPhone
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                seePwd.setImageResource(R.mipmap.icon_login_visual);
                isflag1 = false;
            } else {
                mEdPhone
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                seePwd.setImageResource(R.mipmap.icon_login_invisible);
                isflag1 = true;
            }
            mEdPhone.postInvalidate();
            // 切换后将EditText光标置于末尾
            CharSequence charSequence = mEdPhone.getText();
            if (charSequence != null) {
                // An EditText's text is an Editable, which is Spannable, so this cast holds and
                // the cursor can be set after the last character.
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }else if (v.getId() == R.id.login_commit){ //登录
            // The password goes to the presenter exactly as typed; this class runs no empty or
            // length check.
            mPresenter.login(phone,mEdPhone.getText().toString());
        }else if (v.getId() == R.id.tv_forget){ //忘记密码
            Intent intent = new Intent(this, ValidationActivity.class);
            // Status 1 is the same value LoginActivity passes for password reset, so
            // ValidationActivity runs the reset path for this phone.
            intent.putExtra("status",1);
            intent.putExtra("phone",phone);
            startActivity(intent);
        }else {//返回
            // Of the views registered in initView, only iv_back reaches this final branch.
            finish();
        }
    }

    /** 密码登录或注册成功跳转到主页*/
    public void loginSuccess(UserEntry userEntry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Every value is read through userEntry.getData(), so the presenter must pass an entry
        // with data, user and token filled in.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId",""));
        SPUtils.put(this,"uid",userEntry.getData().getUser().getId());
        SPUtils.put(this,"token",userEntry.getData().getToken());
        SPUtils.put(this,"isLogin",true);
        SPUtils.put(this,"nickname",userEntry.getData().getUser().getNickname());
        SPUtils.put(this,"mobile_phone",userEntry.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this,"avator",userEntry.getData().getUser().getAvatar());
        SPUtils.putBean(this,"user",userEntry.getData().getUser());
        SPUtils.put(this,"gender",userEntry.getData().getUser().getGender());
        SPUtils.put(this,"grade",userEntry.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(),"user_sig",userEntry.getData().getUser_sig());
        App.setUser(userEntry.getData().getUser());
        startService(new Intent(this, WebSocketService.class));
        ActivityController.finishActivity(LoginActivity.class);
        // The intent names MainActivity, but it is only handed over as the result before finish;
        // the caller that receives Constant.TO_MAINACTIVITY decides what to open.
        Intent intent = new Intent(this,MainActivity.class);
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }
}
