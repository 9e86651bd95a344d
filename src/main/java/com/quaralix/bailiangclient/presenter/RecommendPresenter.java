/*
 * Loads recommendation data for RecommendActivity. The data is passed to GetRecommentSuccess when
 * the server answers with status 200.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.RecommendActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {

    /**
     * The request takes no arguments, and no uid or token is read on this side.
     */
    public void getCommonAddress() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().recommend()
                        .compose(new SchedulerMapTransformer<RecommendBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<RecommendBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The stack trace is printed before onError is called, so the
                                // view's error handling runs last.
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(RecommendBean recommendBean) {
                                // Any other status skips GetRecommentSuccess, but onCompleted
                                // still calls onSucceed.
                                if(recommendBean.getStatus() == 200){
                                    mView.GetRecommentSuccess(recommendBean.getData());
                                }
                            }
                        })
        );
    }
}
