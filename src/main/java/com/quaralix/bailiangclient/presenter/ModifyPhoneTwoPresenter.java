/*
 * Requests a verification code for a new phone number on behalf of ModifyPhoneTwoFragment, using
 * the stored uid and token. Status 200 is reported through onGetVerificationCodeSuccess. No
 * countdown or toast is started here.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoFragment> {

    public void getVerificationCode(String phone) {
        mView.showLoading();
        // Passes 6 as the last argument to the same sendverifycodebyuid call that
        // ModifyLoginPwdOnePresenter makes with 2.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView.getContext(), "token", ""), phone, 6)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the fragment through onError and are also printed as a
                        // stack trace.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                        }
                    }
                }));
    }
}
