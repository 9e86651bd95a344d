/*
 * Lets a user sign in with phone number and password, and branches to phone-code login, password
 * recovery or registration. onCreate first clears the stored session (user, uid, token, login flag
 * and alias) and prefills the last phone number. The commit click hands the typed credentials and
 * the last stored coordinates to LoginPresenter. LoginSuccess is the public entry point for a
 * successful result: it writes the profile and token into SPUtils storage, registers the alias
 * again and leaves either for MainActivity or back to the caller, depending on logintype.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.LoginPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter>{

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    /**
     * Expects userEntry.getData() and its user to be non-null, since every stored value is read
     * from them. With logintype 0 (the default) MainActivity is started; any other value only sets
     * the TO_MAINACTIVITY result for the caller that launched this screen, and finish runs in both
     * cases.
     */
    public void LoginSuccess(UserEntry userEntry){
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Registers the alias under the stored DeviceId again, undoing the removeAlibabaAlias call
        // made in onCreate.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this,"DeviceId", ""));
        SPUtils.put(this, "uid",userEntry.getData().getUser().getId() );
        SPUtils.put(this, "token",userEntry.getData().getToken() );
        SPUtils.put(this, "isLogin",true);
        SPUtils.put(this, "nickname",userEntry.getData().getUser().getNickname());
        SPUtils.put(this,"mobile_phone",userEntry.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this, "avator",userEntry.getData().getUser().getAvatar());
        SPUtils.put(this, "gender",userEntry.getData().getUser().getGender());
        SPUtils.put(this, "grade",userEntry.getData().getUser().getGrade());
        SPUtils.put(this, "signature",userEntry.getData().getUser().getSignature());
        SPUtils.put(this, "hometown",userEntry.getData().getUser().getHometown());
        SPUtils.put(this, "age",userEntry.getData().getUser().getAge());
        SPUtils.put(this, "hobby",userEntry.getData().getUser().getHobby());
        SPUtils.put(getApplicationContext(), "user_sig", userEntry.getData().getUser_sig());

        // Makes the user available app-wide; onCreate set it to null, so until this point no user
        // is set.
        App.setUser(userEntry.getData().getUser());

        if (logintype == 0){
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }else{
            Intent intent=new Intent();
            setResult(Constant.TO_MAINACTIVITY,intent);
        }
        finish();
    }

    @Bind(R.id.userlogin_phone) ClearEditText userloginPhone;
    @Bind(R.id.userlogin_password) EditText userloginPassword;
    //眼睛去显示密码
    @Bind(R.id.passwordvisible) ImageView passwordvisible;
    //忘记密码的界面
    @Bind(R.id.userlogin_forget) TextView userloginForget;

    @Bind(R.id.usertlogin_commit) TextView usertloginCommit;
    @Bind(R.id.login_register) TextView loginRegister;
    @Bind(R.id.phonelogin) TextView phonelogin;
    @Bind(R.id.iv_back) ImageView iv_back;
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;
    /**
     * 0 means a plain launch that ends in MainActivity; onCreate overwrites it from the logintype
     * intent extra.
     */
    private int logintype =0;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ButterKnife.bind(this);
        App.setUser(null);
        logintype = getIntent().getIntExtra("logintype",0);
        // Opening this screen logs the user out locally: the flag becomes false, uid 0 and the
        // token is emptied, even if the login is then abandoned with back.
        SPUtils.put(this, "isLogin",false);
        SPUtils.put(this, "uid",0);
        SPUtils.put(this, "token","" );
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(this,"DeviceId", ""));
        // Prefills the phone field with the number saved by an earlier LoginSuccess.
        if (SPUtils.get(this, "mobile_phone", "") != null)
            userloginPhone.setText((String) SPUtils.get(this, "mobile_phone", ""));
        //首个车型是拼车时隐藏返回按钮
        if (NetConfig.carType.get(0).equals(getString(R.string.ridesharing))){
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * True while the password is masked; each passwordvisible click flips it together with the
     * transformation method and the icon.
     */
    boolean isflag1 = true;

    @OnClick({R.id.iv_back,R.id.usertlogin_commit, R.id.passwordvisible,R.id.userlogin_forget,R.id.login_register,R.id.phonelogin})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.usertlogin_commit://登录
                WindowUtil.hideSoftInput(LoginActivity.this);
                // Coordinates are parsed only when both lat and lon are stored; otherwise the
                // previous values, 0.0 on the first attempt, are sent. For example, lat "31.2"
                // with lon empty leaves both at 0.0.
                if(!TextUtils.isEmpty((CharSequence)SPUtils.get(this,"lat",""))&&
                        !TextUtils.isEmpty((CharSequence)SPUtils.get(this,"lon",""))){
                    mCurrentLantitude = Double.parseDouble((String)SPUtils.get(this,"lat",""));
                    mCurrentLongitude = Double.parseDouble((String)SPUtils.get(this,"lon",""));
                }
                // No emptiness check happens here before the texts reach
                // LoginPresenter.LoginPersener.
                mPresenter.LoginPersener(userloginPhone.getText().toString(),
                        userloginPassword.getText().toString(), mCurrentLantitude, mCurrentLongitude);
                break;
            case R.id.phonelogin://跳转到手机验证码登录
                // Finishing after starting the next screen means back from there does not return
                // to this instance.
                toActivity(PhoneLoginActivity.class);
                finish();
                break;
            case R.id.passwordvisible://判断是否显示密码
                if (isflag1) {
                    userloginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    userloginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1 = true;
                }
                // After the transformation is swapped, the field is redrawn and the cursor is put
                // back at the end of the text, so toggling does not move the caret away from where
                // the user was typing.
                userloginPassword.postInvalidate();
                CharSequence text = userloginPassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.userlogin_forget:   //点击忘记密码跳转到忘记密码的界面
                // Like phone login, these targets replace this screen instead of stacking on top
                // of it.
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                finish();
                break;
            case R.id.login_register://点击免费注册跳转到注册首页
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;
        }
    }

}
