/*
 * Loads one page of the user's coupons of a given type for MyCouponActivity. It follows the same
 * request shape as the other presenters: show loading, read stored uid and token, call AppModel,
 * apply SchedulerMapTransformer, and keep the subscription in compositeSubscription. The data goes
 * to the view only on status 200, and completion and errors are reported separately.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.ui.activity.MyCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 优惠券列表
 */

public class CouponPresenter extends BasePresenter<MyCouponActivity> {
    /**
     * 获取优惠券列表
     */
    public void getCouponList(int typeId,final int page) {
        mView.showLoading();
        compositeSubscription.add(
                AppModel.getInstance()
                        .getCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid",0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                10, typeId,page)
                        .compose(new SchedulerMapTransformer<CouponListBean>(mView.getApplicationContext()))
                        .subscribe(
                                new Observer<CouponListBean>() {
                                    @Override
                                    public void onCompleted() {
                                        // Runs after onNext even for a non-200 status, so the view
                                        // can get onSucceed without any coupon data.
                                        mView.onSucceed();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mView.onError();
                                        e.printStackTrace();
                                    }
                                    @Override
                                    public void onNext(CouponListBean bean) {
                                        if (bean.getStatus() == 200) {
                                            // The whole data object goes to the view, not a nested
                                            // result list as in the bill presenter.
                                            mView.onCouponListSuccess(bean.getData());
                                        }
                                    }
                                }
                        )
        );
    }

}
