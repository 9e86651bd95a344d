/*
 * Cancels an order while the user waits for the car and returns the server's cancellation data to
 * WaitingForTheCarActivity.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.WaitingForTheCarActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WaitingForTheCarPresenter extends BasePresenter<WaitingForTheCarActivity> {
    /**
     * 取消订单
     */
    public void cancelOrder(int orderId, int payCode) {
        mView.showLoading();
        // This is the same cancelOrder call as in ToGetCarPresenter: orderId, payCode and the
        // constant 2 follow uid and token, and loading is shown first.
        compositeSubscription.add(NewEnergyModel.getInstance().cancelOrder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode, 2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PayDataBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reaches the view only here, and the stack trace is printed
                        // after the view is told.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PayDataBean payDataBean) {
                        if (payDataBean.getStatus() == 200) {
                            // payCode is echoed from the caller beside getData(); other statuses
                            // forward nothing, and only onSucceed follows completion.
                            mView.onCancelOrderSuccess(payDataBean.getData(), payCode);
                        }
                    }
                }));
    }
}
