/*
 * Handles the final step of changing the bound phone number. It sends the new number and
 * verification code with the stored uid and token, then reports to ModifyPhoneThreeFragment.
 * Neither argument is checked locally, so an empty code still produces a request.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.fragment.ModifyPhoneThreeFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {

    public void changePhoneNumber(String newPhoneNumber, String verificationCode) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .modifyPhoneNumber((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView.getContext(), "token", ""), newPhoneNumber, verificationCode)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {

                    @Override
                    public void onCompleted() {
                        // Called when the stream completes, whatever status came back, so it is
                        // separate from onModifyPhoneNumberSuccess.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A non-200 status gives the fragment neither a success callback nor an
                        // error callback.
                        if (baseBean.getStatus() == 200) {
                            mView.onModifyPhoneNumberSuccess();
                        }
                    }
                }));
    }
}
