/*
 * Submits edits to the user's profile from PersonnalMessageAty. On a 200 response it shows a
 * success toast and passes the returned user data back to the activity.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.PersonnalMessageAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.CheckTextUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 修改个人信息
 */

public class UpdatePresonnalPresenter extends BasePresenter<PersonnalMessageAty> {

    public void getPersonalinformation(final int type, String nickname,int sex,String birthday,
                                       String email,String address,String emergency_contact,
                                       String emergency_phone,String remark) {
        // Loading is shown before validation, so the rejected-nickname branch must hide it again
        // before returning; no request is made in that case.
        mView.showLoading();
        if (!CheckTextUtil.getInstance(mView).check(nickname)){
            mView.hideLoading();
            return;
        }
        // Every profile field except type is sent; type is not part of the request and is only
        // handed back to onGetpersonalinformationSuccess.
        compositeSubscription.add(ApiModel.getInstance().getUpdatepresonnal((int) SPUtils.get(mView.getApplicationContext(),
                "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                nickname,sex,birthday,email,address,
                emergency_contact,emergency_phone,remark)
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry baseBean) {
                        // Any other status gives neither the toast nor the callback, though the
                        // activity still receives onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            ToastSingleUtil.showShort(mView,mView.getString(R.string.update_success));
                            mView.onGetpersonalinformationSuccess(type,baseBean.getData());
                        }
                    }
                }));
    }
}
