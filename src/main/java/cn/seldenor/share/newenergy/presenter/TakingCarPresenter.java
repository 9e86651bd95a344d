/*
 * Sends the details the user entered for a car, with a latitude and longitude, to the server for
 * validation, and reports the outcome to the attached TakingCarActivity. It uses the same uid and
 * token lookup, SchedulerMapTransformer composition and compositeSubscription registration as the
 * other presenters.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.TakingCarActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class TakingCarPresenter extends BasePresenter<TakingCarActivity> {
    /**
     * 验证车辆
     */
    public void validCar(int carId, String plateNo, String vin, String engineNo, String carBrandName, String carSeriesName,
                         String carColorName, double latitude, double longitude){
        // All nine arguments pass straight through to NewEnergyModel.validCar in order, between
        // uid/token and the constant 2, and none is checked here.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().validCar((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carId, plateNo, vin,
                engineNo, carBrandName, carSeriesName, carColorName, latitude, longitude, 2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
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
                        // A non-200 status skips onValidCarSuccess, but onSucceed still follows on
                        // completion.
                        if (baseBean.getStatus() == 200) {
                            mView.onValidCarSuccess();
                        }
                    }
                }));
    }
}
