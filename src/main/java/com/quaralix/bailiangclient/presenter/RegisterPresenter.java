/*
 * Registers a new account for RegisterActivity in two steps: ObtainVerificationCode requests a
 * code for the phone, then RegisterPresener validates the form and submits it with stored
 * coordinates and device identifiers. A validation failure shows a toast and returns before any
 * loading appears. Once a request starts it ends in onSucceed or onError, and success data reaches
 * the view only on status 200.
 */
package com.quaralix.bailiangclient.presenter;

import android.text.TextUtils;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.RegisterActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {

    //当前纬度
    private double mCurrentLantitude = 0.0;
    //当前经度
    private double mCurrentLongitude = 0.0;

    /**
     * 获取验证码
     * @param phone
     */
    public void ObtainVerificationCode(String phone) {
        // This is the same check as in the phone login: an empty value fails, and only the length
        // of 11 is tested, not the characters.
        if(StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (phone.length()!=11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        mView.showLoading();
        // The second argument is 1 here, while PhoneLoginPrensenter passes 5.
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone,1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if(baseBean.getStatus()==200){
                            mView.ObtainSuccess();
                        }
                    }
                })
        );
    }

    /**
     * 注册
     * @param phone
     * @param pwd
     * @param pas
     * @param realName
     * @param verifyCode
     */
    public void RegisterPresener(String phone, String pwd, String pas, String realName,String  verifyCode) {
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time: phone, both password fields, length, pattern, match, real name, then
        // verification code.
        if(StringUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        if (phone.length()!=11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        if(StringUtils.isEmpty(pwd)){
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }
        if(StringUtils.isEmpty(pas)){
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }

        //判断密码长度
        if(pwd.length() <8 || pwd.length() > 16){
            // The length bounds are inclusive: "abcd1234" (8 characters) passes and "abc1234" (7)
            // is rejected. Only pwd is measured, because pas must later equal it.
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdlength));
            return;
        }

        //判断密码是否符合规定
        if(!RegularUtil.checkPwd(pwd)){
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdregular));
            return;
        }

        // Equality is checked after length and pattern, so a mismatched confirmation is reported
        // only once pwd itself is valid.
        if(!pas.equals(pwd)){
            ToastSingleUtil.showShort(mView, R.string.psw_not_empty);
            return;
        }

        if(StringUtils.isEmpty(realName)){
            ToastSingleUtil.showShort(mView,R.string.realname_not_empty);
            return;
        }

        if(StringUtils.isEmpty(verifyCode)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
            return;
        }

        // Loading starts only after every check has passed.
        mView.showLoading();
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String IMSI = DevicesUtil.getIMSI(mView);
        String IMEI = DevicesUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

        String lat = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");

        // Both stored strings must be non-empty to replace the fields; otherwise the previous
        // values are sent, 0.0 on the first call. A stored value that is not a number throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);
        }

        // Both password fields are sent, and coordinates are included even when they are 0.0.
        compositeSubscription.add(ApiModel.getInstance().Register(phone,pwd,pas,realName,verifyCode,deviceId,mCurrentLantitude,mCurrentLongitude,
                mobileMAC, IMSI, IMEI
        )
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(UserEntry userEntity) {
                        // Any other status gives no RegisterSuccess call, while onCompleted still
                        // calls onSucceed.
                        if(userEntity.getStatus() == 200){
                            mView.RegisterSuccess(userEntity);
                        }
                    }
                })
        );
    }
}
