/*
 * Submits the feedback text with the stored uid and token and reports the outcome to
 * FeedBackActivity: loading is shown first, onSucceed follows completion, onError follows failure,
 * and onFeedbackSuccess is called only when the response status is 200.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.FeedBackActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 意见反馈逻辑处理器
 */

public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {
    public void feedback(String contents){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().feedback((Integer) SPUtils.get(mView.getApplicationContext(), "uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token",""),contents)
        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
            public void onNext(BaseBean baseBean) {
                // A non-200 status calls nothing here, so the view sees only onSucceed from
                // onCompleted.
                if(baseBean.getStatus() == 200){
                    mView.onFeedbackSuccess();
                }
            }
        }));
    }
}
