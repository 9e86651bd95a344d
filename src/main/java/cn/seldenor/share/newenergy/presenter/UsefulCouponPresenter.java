/*
 * Fetches one page of the coupons the user can apply to a given amount and hands the page data to
 * UsefulCouponActivity. Loading is shown first, and each request closes with onSucceed or onError.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.UsefulCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class UsefulCouponPresenter extends BasePresenter<UsefulCouponActivity> {
    /**
     * 查询用户可用的优惠券列表
     */
    public void getUsefulCouponList(int page, String money) {
        mView.showLoading();
        // The fixed value 10 is sent ahead of page, and money is passed as a string exactly as
        // given, with no parsing or range check here.
        compositeSubscription.add(NewEnergyModel.getInstance().getUsefulCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), 10, page, money)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<UsefulCouponListBean>() {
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
                    public void onNext(UsefulCouponListBean usefulCouponBean) {
                        if (usefulCouponBean.getStatus() == 200) {
                            // Nothing is forwarded for other statuses, so for them the view sees
                            // only onSucceed.
                            mView.onGetUsefulCouponListSuccess(usefulCouponBean.getData());
                        }
                    }
                }));
    }
}
