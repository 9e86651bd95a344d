/*
 * Drives the deposit screen with four independent requests: deposit state, credit-certification
 * state, refund application and payment parameters. Each one shows loading, reads the stored uid
 * (0 if absent) and token (empty if absent) through SPUtils, calls AppModel, and applies
 * SchedulerMapTransformer. Each subscription is added to the presenter's compositeSubscription.
 * Each passes its result to a view callback only when the reply status is 200. Every request ends
 * in onSucceed on completion or onError on failure, so the view gets one of these after each call.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.ui.activity.DepositActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 押金
 */

public class DepositPresenter extends BasePresenter<DepositActivity> {
    /**
     * 获取押金状态
     */
    public void getDepositState() {
        // Loading is shown before the request, and the matching onSucceed or onError arrives from
        // the observer once it finishes.
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .getDepositState((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<DepositStateBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<DepositStateBean>() {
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
                                    public void onNext(DepositStateBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // Only a 200 status passes the deposit data on; any
                                            // other status ends in onSucceed alone.
                                            mView.onGetDepositStateStateSuccess(bean.getData());
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * 获取信用认证的状态
     */
    public void getFreeCertifyState() {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .getFreeCertifyState((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<FreeCertifyBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<FreeCertifyBean>() {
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
                                    public void onNext(FreeCertifyBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // The certification result is handed over as the
                                            // reply's data object, unchanged.
                                            mView.onGetFreeCertifyStateSuccess(bean.getData());
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * 申请退款
     */
    public void applyRefund() {
        // Applying for a refund sends only the stored uid and token; nothing from the screen is
        // included.
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .applyRefund((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<BaseBean>() {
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
                                    public void onNext(BaseBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // The refund reply carries nothing the view needs, so
                                            // success is signalled without arguments.
                                            mView.onApplyRefundSuccess();
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * 获取支付参数
     */
    public void getPayData(final int payCode) {
        // payCode is final because the observer sends it back to the view with the charge.
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .authPay((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                payCode)
                        .compose(new SchedulerMapTransformer<PayDataBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<PayDataBean>() {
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
                                    public void onNext(PayDataBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // Only the charge field of the pay data reaches the
                                            // view, paired with the payCode it was requested for.
                                            mView.onGetPayDataSuccess(bean.getData().getCharge(),payCode);
                                        }
                                    }
                                }
                        )
        );
    }
}
