/*
 * Redeems a coupon exchange code for ExchangeCouponAty. The stored uid and token and the code are
 * put into a map, loading is shown, and the request is sent through ApiModel. The response ends
 * loading on the view and, on status 200, shows a short toast with the coupon-success string.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.ExchangeCouponAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 兑换优惠券逻辑处理器
 */
public class ExchangeCouponPresenter extends BasePresenter<ExchangeCouponAty> {

    public void exchangeCoupon(String exchangeCode) {
        Map<String, Object> exchangeCouponMap = new HashMap<>();
        exchangeCouponMap.put("uid", SPUtils.get(mView, "uid", 0));
        exchangeCouponMap.put("token", SPUtils.get(mView, "token", ""));
        exchangeCouponMap.put("exchange_code", exchangeCode);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().exchangeCoupon(exchangeCouponMap)
                .compose(new SchedulerMapTransformer<BaseBean>(mView)).subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only notifies the view; the throwable is neither printed nor
                        // passed on.
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // onSucceed runs for each received item before the status check, so
                        // loading ends whatever status comes back; onCompleted does nothing.
                        mView.onSucceed();
                        if(baseBean.getStatus() == 200){
                            ToastSingleUtil.showShort(mView,mView.getString(R.string.get_coupon_success));
                        }
                    }
                }));

    }
}
