/*
 * Sends the deposit screen's requests to CarRentalModel and reports each result back to
 * CarrentalDepositAty. There are four calls: deposit state, free certification state, refund
 * application, and fetching a payment charge. Each call shows loading, reads uid and token from
 * SPUtils through the application context, applies SchedulerMapTransformer and adds the
 * subscription to compositeSubscription. Only status 200 reaches the view's success callback.
 * Every other status is ignored with no message, and onCompleted still calls onSucceed. Transport
 * failures go to onError.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DepositPresenter extends BasePresenter<CarrentalDepositAty> {

    /**
     * 获取用户的保证金状态
     */
    public void getDepositState() {
        mView.showLoading();
        // The cast to int unboxes the Object returned by SPUtils.get, so a value under uid that is
        // not an Integer would throw ClassCastException here.
        int id = (int) SPUtils.get(mView.getApplicationContext(), "uid", 0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token", "");
        compositeSubscription.add(CarRentalModel.getInstance().getDepositState(id, token)
                .compose(new SchedulerMapTransformer<DepositStateBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DepositStateBean>() {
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
                    public void onNext(DepositStateBean mAuthDataBean) {
                        if (mAuthDataBean.getStatus() == 200) {
                            // The activity stores this DataBean and picks the view state from it,
                            // so this callback must arrive before a commit click does anything.
                            mView.onGetDepositStateStateSuccess(mAuthDataBean.getData());
                        }
                    }

                }));
    }

    /**
     * 获取是否支持芝麻认证免费
     */
    public void getFreeCertifyState() {
        mView.showLoading();
        int id = (int) SPUtils.get(mView.getApplicationContext(), "uid", 0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token", "");
        compositeSubscription.add(CarRentalModel.getInstance().getFreeCertifyState(id, token)
                .compose(new SchedulerMapTransformer<FreeCertifyBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FreeCertifyBean>() {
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
                    public void onNext(FreeCertifyBean mAuthDataBean) {
                        if (mAuthDataBean.getStatus() == 200) {
                            // The view gets only the data part of the response; a non-200 answer
                            // leaves the activity's earlier state and popup closed with nothing
                            // else shown.
                            mView.onGetFreeCertifyStateSuccess(mAuthDataBean.getData());
                        }
                    }

                }));
    }

    /**
     * 申请退款
     */
    public void applyRefund() {
        mView.showLoading();
        int id = (int) SPUtils.get(mView.getApplicationContext(), "uid", 0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token", "");
        compositeSubscription.add(CarRentalModel.getInstance().applyRefund(id, token)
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
                    public void onNext(BaseBean mBaseBean) {
                        // The refund response carries no payload the view needs, so success is
                        // reported with no arguments and the activity reuses its cached cash
                        // amount.
                        if (mBaseBean.getStatus() == 200) {
                            mView.onApplyRefundSuccess();
                        }
                    }

                }));
    }

    /**
     * 调取支付
     */
    public void getPayData(int payCode) {
        mView.showLoading();
        int id = (int) SPUtils.get(mView.getApplicationContext(), "uid", 0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token", "");
        // payCode is sent to authPay and also captured by the observer below, so the same value
        // comes back to the view along with the charge.
        compositeSubscription.add(CarRentalModel.getInstance().authPay(id, token, payCode)
                .compose(new SchedulerMapTransformer<PayDataBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PayDataBean>() {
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
                    public void onNext(PayDataBean mPayDataBean) {
                        if (mPayDataBean.getStatus() == 200) {
                            // Passing payCode back lets the activity send the charge to the WeChat
                            // handler for 1 or the Alipay handler for 2 without tracking which
                            // button was pressed.
                            mView.onGetPayDataSuccess(mPayDataBean.getData().getCharge(), payCode);
                        }
                    }

                }));
    }
}
