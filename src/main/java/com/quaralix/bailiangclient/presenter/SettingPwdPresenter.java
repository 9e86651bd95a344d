/*
 * Sets a new password for SettingPwdActivity from the mobile number, new password and verification
 * code, adding optional location and device identifiers. A status-200 UserEntry is passed to
 * loginSuccess. Stored coordinates are parsed into the fields and sent only when both are
 * non-zero.
 */
package com.quaralix.bailiangclient.presenter;

import android.text.TextUtils;

import com.quaralix.bailiangclient.ui.activity.login.SettingPwdActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class SettingPwdPresenter extends BasePresenter<SettingPwdActivity> {
    //当前纬度
    private double mCurrentLantitude = 0.0;
    //当前经度
    private double mCurrentLongitude = 0.0;
    /**
     * No input is checked before sending, and pwd is sent as both password and confirm_password.
     */
    public void settingNewPwd(String mobile,String pwd,String code) {
        Map<String,Object> datas = new HashMap<>();
        datas.put("mobile",mobile);
        datas.put("password",pwd);
        datas.put("confirm_password",pwd);
        datas.put("verify_code",code);

        String lat = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");

        // If either stored string is empty, the fields keep their earlier values, 0.0 on the first
        // call. A stored value that is not a number throws NumberFormatException.
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);
        }

        // Both coordinates must be non-zero: on a first call with lat "30.1" and an empty lon, the
        // fields stay 0.0 and no location is sent.
        if(mCurrentLantitude != 0 && mCurrentLongitude != 0) {
            datas.put("lat", mCurrentLantitude);
            datas.put("lon", mCurrentLongitude);
            datas.put("city_code", SPUtils.get(BaseApplication.context, "citycode", ""));
        }

        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String IMSI = DevicesUtil.getIMSI(mView);
        String IMEI = DevicesUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

        datas.put("platform", "android");
        datas.put("device_id", deviceId);
        datas.put("is_driver", 0);
        datas.put("login_mac", mobileMAC);
        datas.put("login_imsi", IMSI);
        datas.put("login_imei", IMEI);
        datas.put("hardwarestring", mobileMAC);
        // Loading is shown only after the map is built. The request then ends in onSucceed or
        // onError.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().settingPwd(datas)
                .compose(new SchedulerMapTransformer<UserEntry>(mView))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }
                    @Override
                    public void onNext(UserEntry userEntity) {
                        // Any other status gives no loginSuccess call, though onCompleted still
                        // calls onSucceed.
                        if(userEntity.getStatus() == 200){
                            mView.loginSuccess(userEntity);
                        }
                    }
                })
        );
    }
}
