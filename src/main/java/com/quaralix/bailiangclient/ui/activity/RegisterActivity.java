/*
 * Runs the sign-up screen. The user requests a code, fills in phone, code, nickname and the
 * password twice, and submits; the presenter performs the requests and calls back ObtainSuccess
 * and RegisterSuccess. ObtainSuccess starts a 60-second countdown that disables the code button
 * and re-enables it at the end, and onDestroy cancels it. RegisterSuccess saves the session into
 * preferences and App and then opens the main screen. Two flags track whether each password field
 * is masked.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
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
import com.quaralix.bailiangclient.presenter.RegisterPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class RegisterActivity extends BaseActivity<RegisterActivity,RegisterPresenter> {


    @Bind(R.id.userregister_phone)
    ClearEditText userregisterPhone;
    @Bind(R.id.userregister_verification)
    ClearEditText userregisterVerification;
    @Bind(R.id.userregister_obtain)
    TextView userregisterObtain;
    @Bind(R.id.userregister_nickname)
    ClearEditText userregisterNickname;
    @Bind(R.id.userregister_password)
    EditText userregisterPassword;
    @Bind(R.id.userregister_passwordvisible)
    ImageView userregisterPasswordvisible;
    @Bind(R.id.userregister_repassword)
    EditText userregisterRepassword;
    @Bind(R.id.userregister_repasswordvisible)
    ImageView userregisterRepasswordvisible;
    @Bind(R.id.userregister_login)
    TextView userregisterLogin;
    @Bind(R.id.userregister_commit)
    TextView userregisterCommit;
    @Bind(R.id.userregister_protocol)
    TextView userregisterProtocol;
    /**
     * isflag1 is for the password field and isflag2 for the repeat field; true means the text is
     * masked, so the first tap on an icon reveals the text.
     */
    boolean isflag1=true,isflag2=true;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the status bar for this screen before the views are bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        String sub="注册表示阅读并同意《用户协议》";
        // Colours the 《用户协议》 phrase of sub with btn_blue_pressed; the whole view is what receives
        // clicks.
        userregisterProtocol.setText(SpannableUtil.changePartText(this,1,R.color.btn_blue_pressed,sub,new String[]{"《用户协议》"}));
    }
    @OnClick({R.id.userregister_obtain, R.id.userregister_passwordvisible, R.id.userregister_repasswordvisible, R.id.userregister_login, R.id.userregister_commit, R.id.userregister_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userregister_obtain:
                // Sends the raw phone text; any checking of it is left to the presenter.
                mPresenter.ObtainVerificationCode(userregisterPhone.getText().toString());
                break;
            case R.id.userregister_passwordvisible:
                // Example: starting masked, one tap switches to plain text with the visual icon
                // and sets isflag1 to false, and a second tap masks the text again.
                if (isflag1){
                    userregisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1=false;
                }else{
                    userregisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1=true;
                }
                userregisterPassword.postInvalidate();
                // Moves the cursor to the end of the text after the switch, so typing continues
                // where the user stopped.
                CharSequence text1=userregisterPassword.getText();
                if (text1 instanceof Spannable){
                    Spannable spannable=(Spannable)text1;
                    Selection.setSelection(spannable,text1.length());
                }
                break;
            case R.id.userregister_repasswordvisible:
                // Same toggle as above, applied to the repeat-password field with its own flag.
                if (isflag2){
                    userregisterRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag2=false;
                }else{
                    userregisterRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag2=true;
                }
                userregisterRepassword.postInvalidate();
                CharSequence text=userregisterRepassword.getText();
                if (text instanceof Spannable){
                    Spannable spannable=(Spannable)text;
                    Selection.setSelection(spannable,text.length());
                }
                break;
            case R.id.userregister_login:
                // finish removes the sign-up screen, so back from login does not return here.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.userregister_commit:
                // The arguments go in the order phone, password, repeated password, nickname,
                // verification code.
                mPresenter.RegisterPresener(userregisterPhone.getText().toString(),userregisterPassword.getText().toString(),userregisterRepassword.getText().toString(),userregisterNickname.getText().toString(),userregisterVerification.getText().toString());
                break;
            case R.id.userregister_protocol:
                Intent intent=new Intent(this, AboutAty.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
        }
    }
    /**
     * The running countdown, kept so onDestroy can cancel it.
     */
    private TimeCount time;

    public void ObtainSuccess() {
        // 60000 ms in total with a tick every 1000 ms; a later call replaces the reference with a
        // new timer.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    public void RegisterSuccess(UserEntry userentry) {

        ToastSingleUtil.showShort(getBaseContext(), R.string.register_succeed);
        // 绑定 阿里推送账号
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this,"DeviceId",""));
        // These keys hold the new session; RechargeActivity, for one, reads the bean stored under
        // "user".
        SPUtils.put(this, "uid", userentry.getData().getUser().getId());
        SPUtils.put(this, "token", userentry.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userentry.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userentry.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", userentry.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userentry.getData().getUser());
        SPUtils.put(this, "gender", userentry.getData().getUser().getGender());
        SPUtils.put(this, "grade", userentry.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userentry.getData().getUser_sig());
        App.setUser(userentry.getData().getUser());
        // finish drops sign-up from the back stack once the user is logged in.
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        finish();
    }

    //使用CountDownTimer为按钮添加倒计时样式
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            userregisterObtain.setText(getString(R.string.reset_verification_code));
            userregisterObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userregisterObtain.setClickable(true);
            userregisterObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button disabled while counting. The label is whole seconds followed by
            // send_again; for example, 42500 ms left shows 42.
            userregisterObtain.setTextColor(Color.parseColor("#666666"));
            userregisterObtain.setClickable(false);
            userregisterObtain.setEnabled(false);
            userregisterObtain.setText(millisUntilFinished / 1000 +getString(R.string.send_again));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

}
