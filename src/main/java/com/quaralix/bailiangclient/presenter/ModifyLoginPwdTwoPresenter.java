/*
 * Checks a new login password locally and, if it passes, sends the old and new passwords with the
 * stored uid and token to change it. It reports back to ModifyLoginPwdTwoFragment. Rejected input
 * shows a toast and returns before any loading call or request.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.fragment.ModifyLoginPwdTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class ModifyLoginPwdTwoPresenter extends BasePresenter<ModifyLoginPwdTwoFragment> {

    public void changeLoginPassword(String oldPassword, String newPassword) {
        // Length must be 8 to 16 characters inclusive, so 7 is rejected and 16 is accepted.
        // newPassword must not be null here, and oldPassword gets no local check.
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            ToastSingleUtil.showShort(mView.getContext(), mView.getContext().getString(R.string.checkpwdlength));
            return;
        }

        // The pattern check runs only after the length check passes, so each attempt shows at most
        // one toast.
        if (!RegularUtil.checkPwd(newPassword)) {
            ToastSingleUtil.showShort(mView.getContext(), mView.getContext().getString(R.string.checkpwdregular));
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .changeLoginPassword((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView.getContext(), "token", ""), oldPassword, newPassword)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {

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
                        // Only status 200 calls onChangeLoginPasswordSuccess; onSucceed still
                        // follows on completion whatever the status.
                        if (baseBean.getStatus() == 200) {
                            mView.onChangeLoginPasswordSuccess();
                        }
                    }
                }));
    }
}
