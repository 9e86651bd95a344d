/*
 * Handles balance top-up for RechargeActivity. getRechargeConfig loads the top-up options, and
 * recharge creates an order and hands its charge payload to PayUtil.WxPay or PayUtil.zhifubao.
 * getPersonalinformation reloads the user's data. Each request reads uid and token from SPUtils
 * where it needs them and is added to the shared compositeSubscription, and results reach the view
 * only on status 200.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.ui.activity.RechargeActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RechargeBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.presenter.view.PayView;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class RechargePresenter extends BasePresenter<RechargeActivity> {
    /**
     * pay_code is final so the anonymous observer can read it. A value of 1 routes to
     * PayUtil.WxPay and 2 to PayUtil.zhifubao; any other value still sends the request but starts
     * no payment.
     */
    public void recharge(final int pay_code, String money) {
        Map<String, Object> data = new HashMap<>();
        // uid and token go into the map uncast, with defaults of 0 and an empty string. money is
        // sent as the caller's string without any check.
        data.put("uid", SPUtils.get(App.getContext(), "uid", 0));
        data.put("token", SPUtils.get(App.getContext(), "token", ""));
        data.put("money", money);
        data.put("pay_code", pay_code);
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().recharge(data)
                        .compose(new SchedulerMapTransformer<RechargeBean>(App.getContext()))
                        .subscribe(new Observer<RechargeBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                            }

                            @Override
                            public void onNext(RechargeBean rechargeBean) {
                                // The two branches are separate ifs, not else-if, but since
                                // pay_code is a single value at most one of them runs.
                                if (pay_code == 1) {
                                    // For pay_code 1 the charge string is parsed as JSON into a
                                    // ChargeBean. The pay_code 2 branch passes the same string
                                    // unparsed.
                                    WXPayBean.DataBean.ChargeBean chargeBean = JsonUtils.parseJsonToBean(rechargeBean.data.charge, WXPayBean.DataBean.ChargeBean.class);
                                    PayUtil.WxPay(chargeBean,mView);
                                }
                                if (pay_code == 2) {
                                    // Only this branch reports its outcome back through a PayView
                                    // callback; the WxPay call takes no callback here.
                                    PayUtil.zhifubao(mView, rechargeBean.data.charge, new PayView() {
                                        @Override
                                        public void getRusult(boolean b) {
                                            // Success shows a toast and calls paySuccess; failure
                                            // shows only a toast. A result that comes after the
                                            // view is detached is dropped.
                                            if (mView == null) {
                                                return;
                                            }
                                            if (b) {
                                                ToastSingleUtil.showShort(mView, mView.getString(R.string.pay_success));
                                                mView.paySuccess();
                                            } else {
                                                ToastSingleUtil.showShort(mView, mView.getString(R.string.pay_fail));
                                            }
                                        }
                                    });
                                }
                            }
                        })
        );
    }

    /*当前登录用户个人信息*/
    public void getPersonalinformation(){
        // No loading is shown for this request, but onSucceed or onError is still called when it
        // ends. A 200 response passes getData() to onGetpersonalinformationSuccess.
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry entry) {
                        if(entry.getStatus() == 200){
                            mView.onGetpersonalinformationSuccess(entry.getData());
                        }
                    }
                })
        );
    }

    /***
     * 充值配置信息
     */
    public void getRechargeConfig() {
        // Loading is shown first. On status 200 the response's data field is passed to
        // onRechargeData, and errors call onError and then print the stack trace.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getRechargeConfig()
                .compose(new SchedulerMapTransformer<RechargeCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RechargeCountBean>() {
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
                        if(rechargeCountBean.getStatus() == 200){
                            mView.onRechargeData(rechargeCountBean.data);
                        }
                    }
                })
        );
    }

}
