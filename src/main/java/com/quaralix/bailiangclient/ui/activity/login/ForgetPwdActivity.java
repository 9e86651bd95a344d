/*
 * Lets a user who has verified a phone code choose a new password. phone and code arrive as intent
 * extras, and the presenter's forgetPwd sends them together with the typed password. The presenter
 * is expected to call loginSuccess, which stores the returned user fields, starts
 * WebSocketService, closes LoginActivity and finishes with Constant.TO_MAINACTIVITY. An eye icon
 * toggles whether the password field shows its characters.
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
import com.quaralix.bailiangclient.presenter.ForgetPwdPersenter;
import com.quaralix.bailiangclient.service.WebSocketService;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 描述：忘记密码 重新设值
 */

public class ForgetPwdActivity extends BaseActivity<ForgetPwdActivity,ForgetPwdPersenter> implements View.OnClickListener{
    private EditText edPhone;
    /**
     * Both values come from the extras set by CodeLoginActivity.toSettingPwd and are sent
     * unchanged with the new password.
     */
    private String code,phone;
    private ImageView seepwd;
    /**
     * true while the field masks its text; each eye tap flips it together with the transformation
     * method and the icon.
     */
    boolean isflag1 = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected ForgetPwdPersenter initPresenter() {
        return new ForgetPwdPersenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_forgetpwd;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        super.initView();
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        edPhone = (EditText)findViewById(R.id.ed_phone);
        TextView tvPhone = (TextView) findViewById(R.id.tv_describe_first);
        // Shows characters 7 to 10 of phone, so phone must have at least 11 characters or
        // substring throws; for 01234567890 the inserted part is 7890.
        tvPhone.setText(getString(R.string.you_can_setting_your_login_pwd)+phone.substring(7,11)+getString(R.string.endwith_account));
        findViewById(R.id.login_commit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        seepwd = (ImageView) findViewById(R.id.iv_seepwd);
        seepwd.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.login_commit://提交
                // The field named edPhone holds the new password, and it is passed exactly as
                // typed; this class runs no check on it.
                mPresenter.forgetPwd(phone,edPhone.getText().toString(),code);
                break;
            case R.id.iv_seepwd:
                // HideReturnsTransformationMethod shows plain text and
                // PasswordTransformationMethod masks it; the icon is swapped to match each new
                // state.
                if (isflag1 == true) {
                    edPhone
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    seepwd.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    edPhone
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    seepwd.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1 = true;
                }
                edPhone.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = edPhone.getText();
                if (charSequence != null) {
                    // An EditText's text is an Editable, which is Spannable, so this cast holds
                    // and Selection can place the cursor after the last character.
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
        }
    }

    /** 重设密码成功后登录并跳转到主页*/
    public void loginSuccess(UserEntry userEntry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Stores the same keys in the same way as the other login screens, so any later reader of
        // uid, token or user sees identical data whichever path logged in.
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
        // Closes the LoginActivity under this screen. The result must be set before finish so that
        // Constant.TO_MAINACTIVITY reaches a caller waiting for a result.
        ActivityController.finishActivity(LoginActivity.class);
        Intent intent = new Intent();
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }
}
