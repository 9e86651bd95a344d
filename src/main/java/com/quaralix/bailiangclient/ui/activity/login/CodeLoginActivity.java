/*
 * Shows a six-digit verification code screen for the phone number passed in the intent, and starts
 * a 60-second resend countdown as soon as the views are built. The intent's state extra picks the
 * flow: 0 sends the code to the presenter's login, and any other value sends it to checkCode and
 * relabels the button as next. The presenter is expected to call back loginSuccess, loginError or
 * toSettingPwd. loginSuccess stores the returned user fields, starts WebSocketService, closes
 * LoginActivity and finishes with Constant.TO_MAINACTIVITY, while toSettingPwd forwards phone,
 * state and code to a password screen.
 */
package com.quaralix.bailiangclient.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.CodeLoginPresenter;
import com.quaralix.bailiangclient.service.WebSocketService;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.VerCodeInputView;

/**
 * 描述：验证码
 */
public class CodeLoginActivity extends BaseActivity<CodeLoginActivity, CodeLoginPresenter>
        implements View.OnClickListener{


    private TextView mTvTime,mTvSendCode;
    private VerCodeInputView codeInputCard;
    /**
     * code stays null until the input view reports a complete entry, so submit checks it before
     * any request; phone comes from the intent and feeds the prompt text and every presenter call.
     */
    private String code,phone;
    private TextView tvCommit;
    /**
     * Holds only the most recently started countdown; onDestroy cancels it so its callbacks do not
     * update views after the activity is gone.
     */
    private TimeCount time;
    /**
     * 0 selects code login; any other value selects verify-then-set-password, where 1 and 2 are
     * routed in toSettingPwd.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected CodeLoginPresenter initPresenter() {
        return new CodeLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_codelogin;
    }

    @Override
    protected void initView() {
        super.initView();
        phone = getIntent().getStringExtra("phone");
        state = getIntent().getIntExtra("state",0);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvSendCode = (TextView) findViewById(R.id.tv_sendcode);
        codeInputCard = (VerCodeInputView) findViewById(R.id.codeInputCard);
        tvCommit = (TextView) findViewById(R.id.usertlogin_commit);
        if(state != 0)tvCommit.setText(R.string.next);
        codeInputCard.setAutoWidth();
        // The completion callback is the only place code is assigned, so text the user has only
        // partly typed never reaches the length check.
        codeInputCard.setOnCompleteListener(new VerCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                code = content;
            }
        });
        TextView tvSendnum = (TextView) findViewById(R.id.tv_sendnum);
        tvSendnum.setText(getString(R.string.code_to_your_phone)+phone);

        tvCommit.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        // Starting the countdown on entry keeps the resend link hidden for the first 60 seconds on
        // this screen.
        ObtainSuccess();
    }

    public void ObtainSuccess() {
        // 60000 ms total with a tick every 1000 ms; TimeCount.onFinish later swaps the two views
        // back.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();
        mTvTime.setVisibility(View.VISIBLE);
        mTvSendCode.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_sendcode://重新发送验证码
                // Resend asks the presenter for a new code with the same state, then restarts the
                // countdown at once without waiting for the request to finish.
                mPresenter.sendCode(phone,state);
                ObtainSuccess();
                break;
            case R.id.usertlogin_commit://下一步
                // Two checks run before any request: no completed code shows one toast, and any
                // length other than 6 shows another; both return without calling the presenter.
                if(TextUtils.isEmpty(code)){
                    ToastSingleUtil.showShort(this, getString(R.string.code_can_not_null));
                    return;
                }
                if(code.length()!=6){
                    ToastSingleUtil.showShort(this, getString(R.string.write_right_code));
                    return;
                }
                if (state == 0){
                    mPresenter.login(phone,code);
                }else {
                    mPresenter.checkCode(phone,code,state);
                }
                break;
        }
    }

    /**
     * 验证码登录或注册成功跳转到主页
     */
    public void loginSuccess(UserEntry entry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Every value is read through entry.getData(), so the presenter must pass an entry whose
        // data, user and token are filled in. The alias is taken from the stored DeviceId, with ""
        // as the default when none was saved.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId",""));
        SPUtils.put(this,"uid",entry.getData().getUser().getId());
        SPUtils.put(this,"token",entry.getData().getToken());
        SPUtils.put(this,"isLogin",true);
        SPUtils.put(this,"nickname",entry.getData().getUser().getNickname());
        SPUtils.put(this,"mobile_phone",entry.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this,"avator",entry.getData().getUser().getAvatar());
        SPUtils.putBean(this,"user",entry.getData().getUser());
        SPUtils.put(this,"gender",entry.getData().getUser().getGender());
        SPUtils.put(this,"grade",entry.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(),"user_sig",entry.getData().getUser_sig());
        App.setUser(entry.getData().getUser());
        // Closes the LoginActivity left under this screen. setResult must run before finish so
        // that Constant.TO_MAINACTIVITY reaches a caller that started this screen for a result.
        ActivityController.finishActivity(LoginActivity.class);
        startService(new Intent(this, WebSocketService.class));
        Intent intent = new Intent();
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }

    /**
     * 验证码登录失败
     */
    public void loginError() {
        // Shares cleanCodeText with any other caller, so a failed login and a manual clear reset
        // the input view the same way.
        cleanCodeText();
    }

    /**
     * 跳到设置密码页面的方法
     */
    public void toSettingPwd(){
        Intent intent = null;
        // state 1 routes to SettingPwdActivity and state 2 to ForgetPwdActivity. Both of those
        // screens read phone and code from the extras, and state travels under the key islogin.
        if(state==1)   intent = new Intent(this, SettingPwdActivity.class);
        if(state==2)   intent = new Intent(this, ForgetPwdActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("islogin",state);
        intent.putExtra("code",code);
        startActivity(intent);
        // Finishing here keeps this code entry screen out of the back stack behind the password
        // screen.
        finish();
    }

    /** 清空验证码输入框的方法*/
    public void cleanCodeText() {
        codeInputCard.setText("");
    }

    /**
     * Inner, non-static class, so its callbacks can switch the outer activity's mTvTime and
     * mTvSendCode.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时间
         * @param countDownInterval 倒计时间隔
         *                          countDownInterval表示间隔 millisInFuture总时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvTime.setVisibility(View.INVISIBLE);
            mTvSendCode.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder: for example, 59999 ms remaining shows "59s".
            mTvTime.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
