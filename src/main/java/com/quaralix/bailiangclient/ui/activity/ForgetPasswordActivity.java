/*
 * Lets a user reset a password by passing the phone, code and both password entries to a
 * ForgetPasswordPresenter for the code request and the reset request. Two flags track whether each
 * password box is masked, and the eye icons flip them. ObtainSuccess starts a 60-second countdown
 * that keeps the code button disabled, while FindSuccess and the login link both open
 * LoginActivity and finish this screen.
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
import com.quaralix.bailiangclient.presenter.ForgetPasswordPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> {

    @Bind(R.id.forget_phone)
    ClearEditText forgetPhone;
    @Bind(R.id.forget_verification)
    ClearEditText forgetVerification;
    @Bind(R.id.forget_obtain)
    TextView forgetObtain;
    @Bind(R.id.forget_password)
    EditText forgetPassword;
    @Bind(R.id.forget_passwordvisible)
    ImageView forgetPasswordvisible;
    @Bind(R.id.userlogin_repassword)
    EditText userloginRepassword;
    @Bind(R.id.forget_repasswordvisible)
    ImageView forgetRepasswordvisible;//密码显示
    @Bind(R.id.forget_commit)
    TextView forgetCommit;
    @Bind(R.id.userforget_login)
    TextView userforgetLogin;
    /**
     * isflag1 and isflag2 are true while the matching password box is masked, so the next eye tap
     * reveals it.
     */
    boolean isflag1 = true;
    boolean isflag2 = true;
    /**
     * The current code-button countdown, or null before the first request and after onDestroy.
     */
    private TimeCount time;

    @Override
    protected ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the form uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fills the @Bind fields and click listeners through the generated ViewBinder; the clicks
        // handled below need these fields set.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.forget_obtain, R.id.forget_passwordvisible, R.id.forget_repasswordvisible, R.id.forget_commit, R.id.userforget_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_obtain:
                // The raw phone text is sent with no check here, so an empty string reaches the
                // presenter too.
                mPresenter.ObtainVerificationCode(forgetPhone.getText().toString());
                break;
            case R.id.forget_passwordvisible://密码输入
                if (isflag1) {
                    forgetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    forgetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);

                    isflag1 = true;
                }
                // Redraws the box so the new masking shows at once.
                forgetPassword.postInvalidate();
                // Moves the cursor to after the last character, e.g. a 5-character password leaves
                // it at index 5, so typing continues at the end.
                CharSequence mphone1 = forgetPassword.getText();
                if (mphone1 instanceof Spannable) {
                    Spannable spanText = (Spannable) mphone1;
                    Selection.setSelection(spanText, mphone1.length());
                }
                break;
            case R.id.forget_repasswordvisible://再次密码输入

                // Same toggle as above, driven by isflag2, for the repeat-password box.
                if (isflag2) {
                    userloginRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forgetRepasswordvisible.setImageResource(R.mipmap.icon_login_visual);

                    isflag2 = false;
                } else {
                    userloginRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forgetRepasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag2 = true;
                }
                userloginRepassword.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence mphone = userloginRepassword.getText();
                if (mphone instanceof Spannable) {
                    Spannable spanText = (Spannable) mphone;
                    Selection.setSelection(spanText, mphone.length());
                }
                break;
            case R.id.userforget_login:
                startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.forget_commit:
                // All four values go to the presenter as typed; the two passwords are not compared
                // in this activity.
                mPresenter.ForgetPassword(forgetPhone.getText().toString(), forgetVerification.getText().toString(), forgetPassword.getText().toString(), userloginRepassword.getText().toString());
                break;
        }
    }


    //验证码
    public void ObtainSuccess() {
        // Cancels any running countdown first, so a second success does not leave two timers
        // updating the same button.
        if (time != null) {
            time.cancel();
        }
        // 60000 ms with 1000 ms ticks gives about sixty onTick calls before onFinish.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();//开始计时
    }

    //重新设置成功
    public void FindSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), R.string.reset_succeed);
        startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * An inner class, so each tick reaches forgetObtain of the enclosing activity directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button: new label, blue colour, and clickable and enabled again.
            forgetObtain.setText(getString(R.string.reset_verification_code));
            forgetObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            forgetObtain.setClickable(true);
            forgetObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            forgetObtain.setTextColor(Color.parseColor("#666666"));

            // Disabled on every tick, so the code cannot be requested again while the count runs.
            forgetObtain.setClickable(false);
            forgetObtain.setEnabled(false);
            // Integer division gives whole seconds, e.g. 59400 ms shows 59 followed by the
            // send-again text.
            forgetObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}
