/*
 * Loads the coupons usable for a given service type and code, sending the uid and token saved in
 * shared preferences and passing the request through SchedulerMapTransformer. Loading is shown
 * first. Normal completion calls onSucceed, and an error calls onError after the stack trace is
 * printed.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.VailableCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class VailableCouponPresenter extends BasePresenter<VailableCouponActivity> {


    public void getCouponList(int serviceType, String code) {
        mView.showLoading();
        // The casts require uid to be saved as an Integer and token as a String; a value of
        // another type throws ClassCastException before any request is made.
        compositeSubscription.add(ApiModel.getInstance()
        .getAvailableCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), serviceType, code)
        .compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
        .subscribe(new Observer<CouponBean>() {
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
public void onNext(CouponBean couponBean) {
        // Only a status of 200 hands the list to the view; any other status delivers no list here,
        // and the view then hears only onSucceed from completion.
        if (couponBean.getStatus() == 200) {
        mView.onGetCouponListSuccess(couponBean.getData());
        }
        }
        }));
        }
}
