/*
 * Starts payment of a breach-of-contract fee for an order, choosing the endpoint by pay_code.
 * Codes 2 and 4 go through the Ali endpoint and code 1 through the WX endpoint; other codes send
 * no request. Both paths share one parameter map and report completion or failure to the bound
 * view.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import cn.seldenor.yueyun.expressbus.activity.PayBreachOfContractActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PayBreachOfContractPresenter extends BasePresenter<PayBreachOfContractActivity> {

    public void pay(int order_id,final int pay_code) {
        // The map carries uid and token from stored values plus the order id and pay code, and the
        // same map is sent whichever endpoint is used.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("order_id", order_id);
        map.put("pay_code", pay_code);
        mView.showLoading();
        // pay_code is final so the observers below can read it when the response arrives.
        if (pay_code == 2 || pay_code == 4) {
            compositeSubscription.add(ApiModel.getInstance()
                    .payLiquidatedDamagesAli(map)
                    .compose(new SchedulerMapTransformer<AliPayBean>(mView))
                    .subscribe(new Observer<AliPayBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onNext(AliPayBean aliPayBean) {
                            if (aliPayBean.getStatus() == 200) {
                                // With code 2 the returned charge is passed to the view's AliPay;
                                // with code 4 no further step follows and the view is told the
                                // payment succeeded.
                                if (pay_code == 2)
                                mView.AliPay(aliPayBean.getData().getCharge());
                                if (pay_code == 4)
                                mView.paySuccess();
                            }
                        }
                    }));
        }
        if (pay_code == 1) {
            compositeSubscription.add(ApiModel.getInstance()
                    .payLiquidatedDamagesWx(map)
                    .compose(new SchedulerMapTransformer<WXPayBean>(mView))
                    .subscribe(new Observer<WXPayBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }
                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onNext(WXPayBean wxPayBean) {
                            if (wxPayBean.getStatus() == 200) {
                                // A 200 response passes the charge and the view to PayUtil.WxPay;
                                // other statuses produce no action beyond onSucceed.
                                PayUtil.WxPay(wxPayBean.getData().getCharge(), mView);
                            }
                        }
                    }));
        }
    }
}
