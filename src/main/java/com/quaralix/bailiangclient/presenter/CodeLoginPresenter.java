/*
 * Handles SMS-code login and the code-sending and code-checking steps for CodeLoginActivity. login
 * gathers device identifiers and the last stored location, builds the phoneLogin parameters, and
 * reports loginSuccess with the returned UserEntry or loginError. sendCode and checkCode share one
 * type mapping: 0 gives 5, and anything else gives 3. A successful checkCode moves the screen on
 * to toSettingPwd.
 */
package com.quaralix.bailiangclient.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quaralix.bailiangclient.ui.activity.login.CodeLoginActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class CodeLoginPresenter extends BasePresenter<CodeLoginActivity> {

    /**
     * Both fields are kept across calls and start at 0, which means no location. Once a location
     * is parsed, later logins with no stored lat/lon reuse the previous coordinates.
     */
    private double mCurrentLantitude = 0;
    private double mCurrentLongitude = 0;

    public void login(String phone, String code) {
        // 获取登录网络参数
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String IMSI = DevicesUtil.getIMSI(mView);
        String IMEI = DevicesUtil.getIMEI(mView);
        String DeviceId = (String) SPUtils.get(mView, "DeviceId", "");
        // 请求登录网络接口
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", code);
        // Coordinates are stored as strings. Double.parseDouble throws NumberFormatException on a
        // non-numeric value, and nothing here catches it.
        String lat = (String) SPUtils.get(mView.getApplicationContext(),
                "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(),
                "lon", "");
        //定位成功
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);
        }
        // Location fields are sent only when both values are non-zero. For example, lat "31.2" and
        // lon "121.4" add lat, lon and city_code, while a stored latitude of exactly 0 drops all
        // three.
        if (mCurrentLantitude != 0 && mCurrentLongitude != 0) {
            map.put("lat", mCurrentLantitude);
            map.put("lon", mCurrentLongitude);
            // city_code is read through BaseApplication.context rather than the activity, with ""
            // if unset.
            map.put("city_code",
                    SPUtils.get(BaseApplication.context, "citycode", ""));
        }
        map.put("platform", "android");
        map.put("device_id", DeviceId);
        map.put("is_driver", 0);
        map.put("login_mac", mobileMAC);
        map.put("login_imsi", IMSI);
        map.put("login_imei", IMEI);
        // hardwarestring repeats the MAC value already sent as login_mac.
        map.put("hardwarestring", mobileMAC);

        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().phoneLogin(map).compose(new SchedulerMapTransformer<UserEntry>(mView))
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
                    public void onNext(UserEntry userEntry) {
                        // loginError covers every non-200 status, while transport failures go to
                        // onError instead.
                        if (userEntry.getStatus() == 200) {
                            mView.loginSuccess(userEntry);
                        } else {
                            mView.loginError();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    public void sendCode(String userName , int type){
        mView.showLoading();
        // Type 0 requests code type 5 and any other value type 3; checkCode uses the same mapping.
        Subscription subscription = ApiModel.getInstance().ObtainCode(userName , type == 0 ? 5 : 3)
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
                        if (baseBean.getStatus() == 200)
                            mView.ObtainSuccess();
                    }
                });
        compositeSubscription.add(subscription);
    }

    public void checkCode(String userName , String code , int type) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("mobile", userName);
        map.put("verify_code", code);
        map.put("verify_type",type == 0 ? 5 : 3);
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().checkCode(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check also clears the entered code on the screen.
                        mView.onError();
                        mView.cleanCodeText();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A non-200 status leaves the code in place and only triggers onSucceed.
                        if (baseBean.getStatus() == 200)
                            mView.toSettingPwd();
                    }
                });
        compositeSubscription.add(subscription);
    }
}
