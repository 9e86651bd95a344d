/*
 * Submits acc and psw for RelanameAuthAty, together with the stored uid and token, to
 * ApiModel.relaname. The response data is passed to RelanameSuccess when the status is 200.
 */
package com.quaralix.bailiangclient.presenter;

import com.quaralix.bailiangclient.ui.activity.RelanameAuthAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class RelanameAuthPresenter extends BasePresenter<RelanameAuthAty> {

    /**
     * Loading is shown before the request, which ends in onSucceed, or in onError with the stack
     * trace printed. uid and token are read through mView, defaulting to 0 and an empty string,
     * and neither acc nor psw is checked here.
     */
    public void SignOut(String acc,String psw) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .relaname((Integer) SPUtils.get(mView,"uid",0),(String) SPUtils.get(mView,"token",""),
                        acc,psw)
                .compose(new SchedulerMapTransformer<RelanameAuthBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RelanameAuthBean>() {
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
                    public void onNext(RelanameAuthBean relanameAuthBean) {
                        if(relanameAuthBean.getStatus() == 200){
                            mView.RelanameSuccess(relanameAuthBean.getData());
                        }
                    }
                })
        );
    }
}
