/*
 * Backs RechargeActivity with three independent requests: the recharge options, the current
 * balance, and the creation of a recharge order. Each one calls showLoading, subscribes through
 * SchedulerMapTransformer and adds the subscription to the compositeSubscription from
 * BasePresenter. Each then reports onSucceed or onError, and results reach the view only when the
 * response status is 200. The methods share no presenter state, so they can be called in any
 * order.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import cn.seldenor.share.model.entity.WalletBean;
import cn.seldenor.share.ui.activity.RechargeActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class RechargePresenter extends BasePresenter<RechargeActivity> {

    /**
     * Starts a recharge for the chosen option and amount; money is sent as the string given, with
     * no parsing here.
     */
    public void recharge(int rechargeCodeID, String money) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().recharge(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                rechargeCodeID, money)
                .compose(new SchedulerMapTransformer<PayDataBean>(mView.getApplicationContext())).subscribe(new Observer<PayDataBean>() {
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
                    // rechargeCodeID is the method parameter captured by the observer. The view
                    // therefore receives the charge from the response paired with the option that
                    // was requested.
                    mView.onGetRechargeDataSuccess(bean.getData().getCharge(), rechargeCodeID);
                }
            }
        }));
    }

    public void getRechargeConfig() {
        mView.showLoading();
        // Unlike the other two calls here, this request carries no uid or token.
        compositeSubscription.add(AppModel.getInstance().getRechargeConfig()
                .compose(new SchedulerMapTransformer<RechargeCountBean>(mView.getApplicationContext())).subscribe(new Observer<RechargeCountBean>() {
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
                    public void onNext(RechargeCountBean rechargeCountBean) {
                        if (rechargeCountBean.getStatus() == 200) {
                            mView.onRechargeData(rechargeCountBean.data);
                        }
                    }
                }));
    }



    /**
     * Reads uid and token from SPUtils in the same way as recharge, so a missing login sends 0 and
     * an empty token.
     */
    public void getWalletData() {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getWalletData(
                ((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                (String) SPUtils.get(mView.getApplicationContext(), "token", "")
        ).compose(new SchedulerMapTransformer<WalletBean>(mView.getApplicationContext())).subscribe(new Observer<WalletBean>() {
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
            public void onNext(WalletBean bean) {
                if (bean.getStatus() == 200) {
                    // Only the balance is passed, whereas MyWalletPresenter hands over the whole
                    // wallet data object.
                    mView.onGetWalletDataSuccess(bean.getData().getBalance());
                }
            }
        }));
    }
}
