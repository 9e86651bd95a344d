/*
 * Fetches one page of the user's route orders for MyRouteAty using the stored uid and token. On
 * status 200 the order data goes to GetrouteListSuccess.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.MyRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyRoutePresenter extends BasePresenter<MyRouteAty> {
    public void GetRouteList(int page, int page_size) {
        mView.showLoading();
        // The trailing 0 is sent as a fixed fifth argument to getRoutelist on every call.
        compositeSubscription.add(ApiModel.getInstance().getRoutelist((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""), page, page_size, 0)
                .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        // On failure the activity gets both onError and getErrorInfo, in that
                        // order, and the trace is printed.
                        mView.getErrorInfo();
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onNext(OrderEntity dataBean) {
                        if (dataBean.getStatus() == 200) {
                            mView.GetrouteListSuccess(dataBean.getData());
                        }
                    }
                }));
    }
}
