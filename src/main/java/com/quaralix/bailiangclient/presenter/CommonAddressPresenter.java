/*
 * Loads the user's saved common addresses for CommonAddressActivity and forwards the address list
 * on status 200. It passes the stored uid and token, which are 0 and "" when absent. Loading is
 * shown before the call, and onSucceed or onError follows on completion or failure.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.CommonAddressActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class CommonAddressPresenter extends BasePresenter<CommonAddressActivity> {

    public void getCommonAddress() {
        mView.showLoading();
        // Preferences and the transformer both use the application context here, not the activity.
        Subscription subscription = ApiModel.getInstance()
                .getCommonAddress(
                        (Integer) SPUtils.get(mView.getApplicationContext(),
                                "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(),
                                "token", "")).compose(new SchedulerMapTransformer<CommonAddressEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonAddressEntity>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(final CommonAddressEntity commonAddressEntity) {
                        // Only the common_address part of the response data reaches the view. A
                        // non-200 response gives no data callback, just onSucceed.
                        if (commonAddressEntity.getStatus() == 200)
                            mView.onGetCommonAddressSuccess(commonAddressEntity.getData().getCommon_address());
                    }
                });
        compositeSubscription.add(subscription);
    }
}
