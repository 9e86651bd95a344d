/*
 * Checks phone number and password input on the login screen, then sends a login request carrying
 * location and device identifiers. It reports the outcome to LoginActivity, which also serves as
 * the Context for toasts, device lookups and stored preferences. The checks run in a fixed order,
 * and the first one that fails shows its toast and stops the call.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.LoginActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.Observer;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    public void LoginPersener(String user, String beizhu, double lon, double lat) {

        // Checks run in order: empty user, user not exactly 11 characters, empty beizhu. For
        // example, a 10-digit number with an empty beizhu reports only the length error.
        if (StringUtils.isEmpty(user)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (user.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(beizhu)) {
            ToastSingleUtil.showShort(mView, R.string.pass_not_empty);
        } else {
            mView.showLoading();
            String mac = DevicesUtil.getMobileMAC(mView);
            String imsi = DevicesUtil.getIMSI(mView);
            String imei = DevicesUtil.getIMEI(mView);
            // The device id comes from stored preferences under "DeviceId" and defaults to the
            // empty string when none has been saved.
            String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
            Observable<UserEntry> observable = ApiModel.getInstance().Login(user, beizhu, lon, lat, deviceId, mac, imsi, imei);
            compositeSubscription.add(observable
                    .compose(new SchedulerMapTransformer<UserEntry>(mView))
                    .subscribe(new Observer<UserEntry>() {
                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onCompleted() {
                            // Runs whenever the stream completes, including after a non-200
                            // response, so it does not mean LoginSuccess was called.
                            mView.onSucceed();
                        }

                        @Override
                        public void onNext(UserEntry dataBean) {
                            // Only status 200 reaches LoginSuccess; other statuses produce no
                            // callback of their own here.
                            if (dataBean.getStatus() == 200) {
                                mView.LoginSuccess(dataBean);
                            }
                        }
                    }));
        }

    }

}
