/*
 * Drives phone-number login for PhoneLoginActivity in two steps: ObtainVerificationCode asks the
 * server to send a code, then PhoneLogin posts the phone, that code, optional location and device
 * identifiers. Both methods run the same phone check first and show loading only once it passes.
 * Each request then ends in onSucceed or onError on the view, and success payloads reach the view
 * only when the status is 200.
 */
package com.quaralix.bailiangclient.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.PhoneLoginActivity;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PhoneLoginPrensenter extends BasePresenter<PhoneLoginActivity> {
    /**
     * 获取验证码
     * @param phone
     */
    public void ObtainVerificationCode(String phone) {
        // Validation reports by toast and returns before any loading is shown. Only the length is
        // tested, not the characters, so "1380013800" (10 characters) is rejected but any
        // 11-character string passes.
        if(TextUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }
        if (phone.length()!=11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        mView.showLoading();
        // The second argument is 5 here, while RegisterPresenter passes 1 for its code request.
        // Under the Rx contract the stream ends in either onCompleted or onError, so the view gets
        // one of onSucceed or onError.
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone,5)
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
                        // Any other status leaves ObtainSuccess uncalled, though onCompleted still
                        // calls onSucceed.
                        if(baseBean.getStatus()==200){
                            mView.ObtainSuccess();
                        }
                    }
                })
        );
    }

    /**
     * 登录接口
     * @param phone
     * @param verifyCode
     */

    public void PhoneLogin(String phone, String verifyCode, double lat, double lon) {
        if(TextUtils.isEmpty(phone)){
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
            return;
        }
        if (phone.length()!=11){
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        // Device identifiers and the stored DeviceId are read again on every call. The MAC value
        // is sent twice, as login_mac and as hardwarestring.
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String IMSI = DevicesUtil.getIMSI(mView);
        String IMEI = DevicesUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

        Map<String,Object> data = new ArrayMap<>();
        data.put("mobile_phone",phone);
        data.put("verify_code", verifyCode);
        // Location is sent only when both coordinates are non-zero: lat 31.2 with lon 0 sends no
        // lat, lon or city_code. city_code is read through BaseApplication.context rather than
        // mView.
        if(lat != 0 && lon != 0) {
            data.put("lat", lat);
            data.put("lon", lon);
            data.put("city_code", SPUtils.get(BaseApplication.context, "citycode", ""));
        }
        data.put("platform", "android");
        data.put("device_id", deviceId);
        data.put("is_driver", 0);
        data.put("login_mac", mobileMAC);
        data.put("login_imsi", IMSI);
        data.put("login_imei", IMEI);
        data.put("hardwarestring", mobileMAC);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().phoneLogin(data)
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
                        // Other statuses produce no loginSuccess call, although onCompleted still
                        // calls onSucceed.
                        if(userEntity.getStatus()==200){
                            mView.loginSuccess(userEntity);
                        }
                    }
                })
        );
    }
}
