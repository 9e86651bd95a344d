/*
 * Sends two requests for the settings screen: one signs the stored user out and the other checks
 * for a newer app version. Each method shows the view's loading state and builds an RxJava 1
 * request from ApiModel. It applies SchedulerMapTransformer with the application context and
 * registers the subscription in the inherited compositeSubscription. Results reach the SettingAty
 * view through its callbacks, and a status of 200 is the one treated as success.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.SettingAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SignOutPresenter extends BasePresenter<SettingAty> {

    public void SignOut() {
        mView.showLoading();
        // uid and token come from SPUtils, with 0 and "" as the fallbacks; the casts require the
        // stored values to be an Integer and a String.
        compositeSubscription.add(ApiModel.getInstance().signOut((int) SPUtils.get(mView,
                "uid", 0), (String) SPUtils.get(mView, "token", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // In RxJava 1, onCompleted follows only normal termination and onError
                    // replaces it, so each request ends in exactly one of onSucceed or onError.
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
                        if (baseBean.getStatus() == 200) {
                            mView.SignOutSuccess();
                        }
                    }
                }));
    }
    public void checkUpdateInfo(int vcode) {
        mView.showLoading();
        // Only the installed version code varies; the other two arguments are fixed.
        compositeSubscription.add(ApiModel.getInstance()
                .checkUpdateInfo(1, 0, vcode)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(baseBean.getData());
                        }else if (baseBean.getStatus() == 53){
                            ToastSingleUtil.showShort(mView.getApplicationContext(),mView.getApplicationContext().getResources().getStringArray(R.array.status)[baseBean.getStatus()]);

                        }
                    }
                }));
    }

}
