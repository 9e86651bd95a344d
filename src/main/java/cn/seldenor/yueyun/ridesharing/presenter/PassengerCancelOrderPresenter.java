/*
 * Cancels a passenger's order and submits a cancellation reason for PassengerCancelOrderActivity.
 * Both methods show loading, log the order id and reason, then send uid and token from SPUtils
 * with the order data. The request runs through RideModel and SchedulerMapTransformer, and its
 * subscription is kept in compositeSubscription. A status-200 BaseBean triggers the matching
 * success callback. Other statuses lead only to onSucceed on completion, and failures call
 * onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerCancelOrderActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PassengerCancelOrderPresenter extends BasePresenter<PassengerCancelOrderActivity> {

    public void cancelOrder(int id, String cancelReason) {
        mView.showLoading();
        // The id and reason are logged before the request is built; the reason is concatenated
        // as-is, so a null reason appears as the text null.
        LUtil.e("orderId = " + id + " ,reason = " + cancelReason);
        // getCancelorder takes a fixed 0 between the order id and the reason; commitReason below
        // sends no such value.
        compositeSubscription.add(
                RideModel.getInstance().getCancelorder(
                        (int) SPUtils.get(mView.getApplicationContext(),
                                "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(),
                                "token", ""),
                        id, 0, cancelReason)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())) //完成线程调度
                        .subscribe(new Observer<BaseBean>() { //订阅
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
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getStatus() == 200) {
                                    // Only status 200 tells the view that the cancellation went
                                    // through.
                                    mView.onCancelOrderSuccess();
                                }
                            }
                        })
        );
    }

    /**
     * 提交原因
     */
    public void commitReason(int id, String cancelReason) {
        mView.showLoading();
        LUtil.e("orderId = " + id + " ,reason = " + cancelReason);
        // Reason submission and cancellation are separate requests, and neither method calls the
        // other, so the activity decides their order.
        compositeSubscription.add(
                RideModel.getInstance().commitReason(
                        (int) SPUtils.get(mView.getApplicationContext(),
                                "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(),
                                "token", ""),
                        id, cancelReason)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())) //完成线程调度
                        .subscribe(new Observer<BaseBean>() { //订阅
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
                            public void onNext(BaseBean baseBean) {
                                if (baseBean.getStatus() == 200) {
                                    // A non-200 reply produces no failure callback; the view sees
                                    // only onSucceed after completion.
                                    mView.onCommitReasonSuccess();
                                }
                            }
                        })
        );
    }

}
