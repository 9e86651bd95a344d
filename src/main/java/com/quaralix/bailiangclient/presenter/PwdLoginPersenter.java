/*
 * Signs in with account and password for PwdLoginActivity, sending the stored coordinates and
 * device identifiers. A status-200 UserEntry is passed to loginSuccess. Nothing is validated here,
 * so phone and pwd go to the server exactly as given.
 */
package com.quaralix.bailiangclient.presenter;

import android.text.TextUtils;

import com.quaralix.bailiangclient.ui.activity.login.PwdLoginActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observable;
import rx.Observer;

/**
 * 账号密码登录
 */

public class PwdLoginPersenter extends BasePresenter<PwdLoginActivity> {

    //当前纬度
    private double mCurrentLantitude = 0.0;
    //当前经度
    private double mCurrentLongitude = 0.0;

    //登录
    public void login(String phone, String pwd) {
        // Loading is shown before anything else, so every call ends in onSucceed or onError on the
        // view.
        mView.showLoading();
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String IMSI = DevicesUtil.getIMSI(mView);
        String IMEI = DevicesUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

        // Coordinates are kept as strings, and both must be non-empty before either is parsed.
        String lat = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");

        // If either string is empty, the fields keep their earlier values: 0.0 on the first call,
        // or whatever an earlier call of this presenter parsed. A stored value that is not a
        // number makes Double.parseDouble throw NumberFormatException.
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);
        }

        // Unlike PhoneLogin, this call always sends coordinates, including 0.0 when none were ever
        // parsed.
        Observable<UserEntry> observable = ApiModel.getInstance().Login(phone, pwd, mCurrentLantitude, mCurrentLongitude, deviceId, mobileMAC, IMSI, IMEI);
        compositeSubscription.add(observable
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
                        if(userEntity.getStatus() == 200){
                            mView.loginSuccess(userEntity);
                        }
                    }
                })
        );
    }
}
