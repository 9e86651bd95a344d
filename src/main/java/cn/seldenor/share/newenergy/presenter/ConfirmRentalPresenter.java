/*
 * Sends the reservation for one car from the confirm screen and reports back to
 * ConfirmRentalActivity. The uid and token are read from SPUtils, the call runs through
 * SchedulerMapTransformer, and the view gets onAppointmentSuccess with the order id, then
 * onSucceed on completion or onError on failure.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ConfirmRentalActivity;

import rx.Observer;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Reserves the car shown on the confirm screen.
 */
public class ConfirmRentalPresenter extends BasePresenter<ConfirmRentalActivity> {

    public void appointment(String deviceId) {
        mView.showLoading();
        // Passes null for the city code, where NewenergyPresenter forwards one; uid falls back to
        // 0 and token to an empty string when none is stored.
        compositeSubscription.add(NewEnergyModel.getInstance().appointment((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), deviceId, null, 2)
                .compose(new SchedulerMapTransformer<AppointmentCarBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AppointmentCarBean>() {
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
                    public void onNext(AppointmentCarBean bean) {
                        // Only status 200 reports the order id; other statuses send nothing to the
                        // view from here.
                        if (bean.getStatus() == 200) {
                            mView.onAppointmentSuccess(bean.getData().getOrder_id());
                        }
                    }
                }));
    }
}
