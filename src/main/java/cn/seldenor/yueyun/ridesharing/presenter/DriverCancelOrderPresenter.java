/*
 * Sends a driver's order cancellation, and separately a cancellation reason, to the server through
 * RideModel, reading the stored uid and token from SPUtils on every call. Both methods show the
 * loading view, log the arguments, run the request through SchedulerMapTransformer and keep the
 * subscription in compositeSubscription. Results come back to DriverCancelOrderActivity: onError
 * on failure, a specific success callback only when the response status is 200, then onSucceed
 * when the stream completes.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverCancelOrderActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DriverCancelOrderPresenter extends BasePresenter<DriverCancelOrderActivity> {
    public void cancelOrder(int strokeid, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + strokeid + " ," + "reason = " + reason);
        // uid and token fall back to 0 and an empty string when nothing is stored; the constant 1
        // is passed to getCancelorder as given, alongside the caller's strokeid and reason.
        compositeSubscription.add(RideModel.getInstance().getCancelorder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeid, 1, reason)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on normal completion whatever the status was, so
                        // onSucceed fires even when the status is not 200.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 reaches onCancelOrderSuccess; other statuses produce no
                        // callback from onNext.
                        if (baseBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess();
                        }
                    }
                }));
    }

    /**
     * Same flow as cancelOrder, but it calls RideModel.commitReason, which takes no extra
     * constant, and reports success through onCommitReasonSuccess.
     */
    public void commitReason(int strokeid, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + strokeid + " ," + "reason = " + reason);
        compositeSubscription.add(RideModel.getInstance().commitReason(((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), strokeid, reason)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                            mView.onCommitReasonSuccess();
                        }
                    }
                }));
    }
}
