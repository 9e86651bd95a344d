/*
 * Loads the previous renter's report for one device and hands it to PreviousCarInfoActivity. The
 * screen gets onGetPreviousCarInfoSuccess only for status 200 with data present; any other reply,
 * and any error, ends in onGetPreviousCarInfoFailure.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.PreviousCarInfoActivity;

import rx.Observer;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Fetches what the car's previous renter reported; no report (or no answer) is a failure.
 */
public class PreviousCarInfoPresenter extends BasePresenter<PreviousCarInfoActivity> {

    public void getPreviousCarInfo(String deviceId) {
        mView.showLoading();
        // uid and token come from SPUtils, falling back to 0 and an empty string.
        compositeSubscription.add(NewEnergyModel.getInstance().getPreviousCarInfo((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), deviceId, 2)
                .compose(new SchedulerMapTransformer<PreviousOrderInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PreviousOrderInfoBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error calls both onError and the failure callback, so the screen
                        // handles a lost request like an empty report.
                        mView.onError();
                        mView.onGetPreviousCarInfoFailure();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PreviousOrderInfoBean bean) {
                        // A 200 reply without data counts as failure, as does any other status.
                        if (bean.getStatus() == 200 && bean.getData() != null) {
                            mView.onGetPreviousCarInfoSuccess(bean.getData());
                        } else {
                            mView.onGetPreviousCarInfoFailure();
                        }
                    }
                }));
    }
}
