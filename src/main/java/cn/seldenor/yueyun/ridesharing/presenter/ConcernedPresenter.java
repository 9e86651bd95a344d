/*
 * Drives the follow screen: it fetches a page of followed users and changes the follow state of
 * one user. Each request carries the uid and token from shared preferences and passes through
 * SchedulerMapTransformer before reaching its observer. Status 200 is the only response that
 * reaches the view's success hooks. Other statuses end with just onSucceed from onCompleted.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 关注
 */
public class ConcernedPresenter extends BasePresenter<ConvernedAty> {


    /**
     * page comes before pagesize here and is passed on in that same order.
     */
    public void getFollowerList(int page, int pagesize) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getFollowerList(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                , page
                , pagesize)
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
                    public void onNext(FollowerBean followerBean) {
                        if (followerBean.getStatus() == 200) {
                            mView.getFollowerListSuccess(followerBean.getData());
                        }
                    }
                }));
    }

    /**
     * 关注取消关注
     *
     * @param f_uid
     */
    public void getConCern(final int f_uid, int attention) {
        // Unlike getFollowerList, this request calls hideLoading before it starts.
        mView.hideLoading();
        // f_uid is the other user's id and attention is forwarded unchanged. f_uid is final so the
        // success callback can tell the view whose state changed.
        compositeSubscription.add(RideModel.getInstance()
                .getConcern(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , f_uid
                        , attention)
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
                    public void onNext(ConcernBean concernBean) {
                        if (concernBean.getStatus() == 200) {
                            // Only the other user's id goes back to the view, not the response
                            // body.
                            mView.onGetConcernSuccess(f_uid);
                        }
                    }
                }));
    }

}
