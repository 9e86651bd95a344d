/*
 * Requests the signed-in user's certification status using the uid and token stored in SPUtils. It
 * passes the result to PersonalCenterAty only when the response status is 200.
 */
package com.quaralix.bailiangclient.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import com.quaralix.bailiangclient.ui.activity.PersonalCenterAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PersonalCenterPresenter extends BasePresenter<PersonalCenterAty>{
    public void getAuthStatus() {
        // No loading indicator is shown and onCompleted is empty, so the view hears only about a
        // 200 response, and errors are just printed. When nothing is stored, the uid defaults to 0
        // and the token to an empty string, and those values are sent as they are.
        compositeSubscription.add(RideModel
                .getInstance().Authstatus((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(CertificationstatusBean certificationstatusBean) {
                        // A response with any other status gets no callback on the view.
                        if(certificationstatusBean.getStatus() == 200){
                            mView.onGetAuthStatusSuccess(certificationstatusBean.getData());
                        }
                    }
                })
        );
    }
}
