/*
 * Loads pages of coupons and redeems exchange codes for MyCouponAty, which also serves as the
 * Context for the stored uid and token. A successful exchange notifies the activity and then
 * reloads the list from page 1, so two requests run back to back.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.MyCouponAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyCouponPresenter extends BasePresenter<MyCouponAty> {
    /**
     * page and page_size go to getCouponlist unchanged; status 200 passes the response data to
     * GetcouponListSuccess.
     */
    public void GetCouponList(int page, int page_size) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getCouponlist((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""),page,page_size)
                .compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onNext(CouponBean dataBean) {
                        if (dataBean.getStatus() == 200) {
                            mView.GetcouponListSuccess(dataBean.getData());
                        }
                    }
                }));
    }

    /**
     * 兑换优惠券
     */
    public void exchangeCoupon(String code) {

        // Parameters go in a map here, not as separate arguments; a missing uid or token falls
        // back to 0 or the empty string.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("exchange_code", code);

        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance().exchangeCoupon(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    // Left empty because onNext already calls onSucceed, so a stream that
                    // completes without an item never calls onSucceed.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Runs for every response, before the status check, so a rejected code
                        // still reaches onSucceed.
                        mView.onSucceed();
                        if (bean.getStatus() == 200) {
                            mView.onCouponExchanged();
                            // Reloads from page 1 with page size -1, which is passed to the server
                            // unchanged; GetCouponList calls showLoading again.
                            GetCouponList(1, -1);
                        }
                    }
                }));

    }
}
