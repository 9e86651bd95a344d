/*
 * Drives the follower list on FollowerAty: getFollowerList loads one page, and getConCern changes
 * the follow state for one user. Both read uid and token from SPUtils, pass the RideModel
 * observable through SchedulerMapTransformer, and keep the subscription in compositeSubscription.
 * A reply only counts as success when its status is 200. When the stream ends it goes to
 * onSucceed, and errors go to onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class FollowerPresenter extends BasePresenter<FollowerAty> {
    public void getFollowerList(int pagetag, int pageSize) {
        mView.showLoading();
        // pagetag and pageSize are forwarded unchanged, and the presenter keeps no paging state of
        // its own.
        compositeSubscription.add(RideModel.getInstance().getFollowerList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), pagetag, pageSize)
                .compose(new SchedulerMapTransformer<FollowerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FollowerBean>() {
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
                    public void onNext(FollowerBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.getFollowerListSuccess(bean.getData());
                        }
                    }
                })

        );
    }

    /**
     * f_uid is final so the observer can hand it back to onGetConcernSuccess. The ConcernBean's
     * data is never read.
     */
    public void getConCern(final int f_uid, int type) {
        // Unlike getFollowerList, this method starts by calling hideLoading rather than
        // showLoading.
        mView.hideLoading();
        compositeSubscription.add(RideModel.getInstance().getConcern((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), f_uid, type)
                .compose(new SchedulerMapTransformer<ConcernBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConcernBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(ConcernBean bean) {
                        // type goes straight to RideModel.getConcern without being interpreted
                        // here. A status other than 200 leaves the view with only the onSucceed
                        // call.
                        if (bean.getStatus() == 200) {
                            mView.onGetConcernSuccess(f_uid);
                        }
                    }
                })
        );
    }
}
