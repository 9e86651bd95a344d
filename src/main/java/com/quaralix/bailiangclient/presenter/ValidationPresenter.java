/*
 * Requests a verification code for a phone number and action through ApiModel, showing loading
 * first. Both a delivered response and an error call sendCodeFinish, so the view ends its sending
 * state either way; only normal completion also calls onSucceed.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.login.ValidationActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;

import rx.Observer;

public class ValidationPresenter extends BasePresenter<ValidationActivity> {


    public void sendCode(String phone,int action){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
        .ObtainCode(phone,action)
        .compose(new SchedulerMapTransformer<BaseBean>(mView))
        .subscribe(new Observer<BaseBean>() {

        @Override
        public void onCompleted() {
          mView.onSucceed();
        }

        @Override
        public void onError(Throwable e) {
            mView.sendCodeFinish();
        }

        @Override
        public void onNext(BaseBean baseBean) {
            // The response body is not inspected, so a non-200 status ends here the same way a
            // success does.
            mView.sendCodeFinish();
        }
        }));
    }

}
