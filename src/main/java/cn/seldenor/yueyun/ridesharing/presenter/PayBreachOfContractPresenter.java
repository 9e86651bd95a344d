/*
 * Pays an order's breach-of-contract charge for PayBreachOfContractActivity through two request
 * variants. Both show loading and send uid and token from SPUtils with the order id, payType,
 * payChannel and paypass. Each goes through SchedulerMapTransformer, and its subscription is kept
 * in compositeSubscription. payBreachOfContract reads an AliPayBean and picks a view callback by
 * payType. boardingAndPayWX reads a WXPayBean and hands over its charge whenever the status is
 * 200.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PayBreachOfContractActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PayBreachOfContractPresenter extends BasePresenter<PayBreachOfContractActivity> {

    public void payBreachOfContract(int orderId,int payType,String payChannel,String paypass){
        mView.showLoading();
        // paypass and payChannel are sent as given; the presenter does no checks on them before
        // the request.
        compositeSubscription.add(
                RideModel.getInstance().payBreachOfContract(
                        (int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        orderId,payType,payChannel,paypass)
                        .compose(new SchedulerMapTransformer<AliPayBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<AliPayBean>() {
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
                            public void onNext(AliPayBean bean) {
                                if (bean.getStatus() == 200){
                                    // Two independent checks on the captured payType. A value of 2
                                    // passes the data's charge to onPayBreachOfContractSuccess,
                                    // and 4 calls WXPaySuccess with no data. Any other value, such
                                    // as 1 or 3, leaves the view without a payment callback,
                                    // although onSucceed still follows on completion.
                                    if (payType == 2) {
                                        mView.onPayBreachOfContractSuccess(bean.getData().getCharge());
                                    }
                                    if (payType == 4) {
                                        mView.WXPaySuccess();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * 微信上车并支付
     * @param orderId
     * @param payType
     * @param payChannel
     * @param paypass
     */
    public void boardingAndPayWX(int orderId,int payType,String payChannel,String paypass){
        mView.showLoading();
        // Calls payBreachOfContractWX with the same arguments as payBreachOfContract, but the
        // response type is WXPayBean and its charge goes to onBoardingAndPayWXSuccess.
        compositeSubscription.add(
                RideModel.getInstance().payBreachOfContractWX(
                        (int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        orderId,payType,payChannel,paypass)
                        .compose(new SchedulerMapTransformer<WXPayBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<WXPayBean>() {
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
                            public void onNext(WXPayBean bean) {
                                if (bean.getStatus() == 200){
                                    // Logs the whole bean, through its toString, at info level
                                    // before the charge is handed on.
                                    Log.i("qjb", "onNext: "+bean);
                                    mView.onBoardingAndPayWXSuccess(bean.getData().getCharge());
                                }
                            }
                        })
        );
    }
}
