/*
 * Resets a forgotten password for ForgetPwdActivity and treats a status-200 reply as a login,
 * passing the returned UserEntry to loginSuccess. forgetPwd checks the new password and builds a
 * request map with the phone, code and password. It adds the stored coordinates and city code when
 * both coordinates are nonzero, and it adds device identifiers from DevicesUtil and SPUtils. The
 * coordinate fields belong to the presenter, so values read in one call stay set for the next.
 */
package com.quaralix.bailiangclient.presenter;

import android.text.TextUtils;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.login.ForgetPwdActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class ForgetPwdPersenter extends BasePresenter<ForgetPwdActivity>{
    /**
     * Both start at 0, which means no location. They are overwritten only when both stored strings
     * are non-empty and are never reset.
     */
    private double mCurrentLantitude=0;
    private double mCurrentLongitude=0;

    public void forgetPwd(String phone,String newPassword,String verifyCode){//忘记密码
        // Only the new password is checked here; the phone and the verification code go to the
        // server unchecked. Lengths 8 to 16 go on to the pattern test.
        if (StringUtils.isEmpty(newPassword)){
            ToastSingleUtil.showShort(mView,R.string.newpass_not_empty);
            return;
        }else if(newPassword.length()<8||newPassword.length()>16){
            ToastSingleUtil.showShort(mView,mView.getString(R.string.checkpwdlength));
            return;
        }else if(!RegularUtil.checkPwd(newPassword)){
            ToastSingleUtil.showShort(mView,mView.getString(R.string.checkpwdregular));
            return;
        }
        Map<String, Object> getVerifyCodeMap=new HashMap<>();
        getVerifyCodeMap.put("mobile_phone",phone);
        getVerifyCodeMap.put("verify_code",verifyCode);
        getVerifyCodeMap.put("new_password",newPassword);
        // The confirmation field is filled with the new password itself, because the method has no
        // separate confirmation argument.
        getVerifyCodeMap.put("confirm_password",newPassword);
        //经纬度
        String latStr=(String) SPUtils.get(mView.getApplicationContext(),"lat","");
        String lonStr=(String) SPUtils.get(mView.getApplicationContext(),"lon","");
        if (!TextUtils.isEmpty(latStr)&&!TextUtils.isEmpty(lonStr)){
            // Double.parseDouble throws NumberFormatException if a stored string is not a number.
            mCurrentLantitude=Double.parseDouble(latStr);
            mCurrentLongitude=Double.parseDouble(lonStr);
        }
        // Both values must be nonzero: a stored latitude of 0 leaves lat, lon and city_code out of
        // the request.
        if (mCurrentLantitude!=0 && mCurrentLongitude!=0) {
            getVerifyCodeMap.put("lat", mCurrentLantitude);
            getVerifyCodeMap.put("lon", mCurrentLongitude);
            getVerifyCodeMap.put("city_code", SPUtils.get(BaseApplication.context,"citycode",""));
        }

        String mac= DevicesUtil.getMobileMAC(mView);
        String imsi=DevicesUtil.getIMSI(mView);
        String imei=DevicesUtil.getIMEI(mView);
        String deviceId= (String) SPUtils.get(mView,"DeviceId","");
        getVerifyCodeMap.put("platform", "android");
        getVerifyCodeMap.put("device_id", deviceId);
        getVerifyCodeMap.put("is_driver", 0);
        getVerifyCodeMap.put("login_mac", mac);
        getVerifyCodeMap.put("login_imsi", imsi);
        getVerifyCodeMap.put("login_imei", imei);
        // The MAC address is sent twice, as login_mac and as hardwarestring.
        getVerifyCodeMap.put("hardwarestring", mac);

        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ForgetPassword(getVerifyCodeMap).
            compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext())).subscribe(new Observer<UserEntry>() {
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
            public void onNext(UserEntry userEntry) {
                if (userEntry.getStatus() == 200){
                    mView.loginSuccess(userEntry);

                }
            }
        }));

    }
}
