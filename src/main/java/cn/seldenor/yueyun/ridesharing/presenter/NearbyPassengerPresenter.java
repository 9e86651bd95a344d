/*
 * Loads the district list and nearby-passenger trips for NearbyPassengerAty. Both methods read
 * uid, token and the saved lon and lat strings from SPUtils, each with an empty default. They send
 * a RideModel request through SchedulerMapTransformer and keep the subscription in
 * compositeSubscription. Only status-200 responses reach the view's data callbacks. Completion
 * triggers onSucceed, and failure triggers onError before the stack trace is printed.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class NearbyPassengerPresenter extends BasePresenter<NearbyPassengerAty> {

    public void getDistrictlist(int cityCode){
        // No showLoading call precedes this request, unlike getPublishStrokeList, so the district
        // lookup runs without a loading indicator. Coordinates go out as the stored lon and lat
        // strings, which are empty when none were saved.
        compositeSubscription.add(
                RideModel.getInstance().getDistrictlist(
                        (int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        cityCode,
                        (String)SPUtils.get(mView.getApplicationContext(),"lon",""),
                        (String)SPUtils.get(mView.getApplicationContext(),"lat","")
                )
                .compose(new SchedulerMapTransformer<AreaBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AreaBean>() {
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
                    public void onNext(AreaBean bean) {
                        if (bean.getStatus() == 200){
                             // Only the district part of the area data is passed on to the view.
                             mView.onGetAreaListSuccess(bean.getData().getDistrict());
                        }
                    }
                })
        );
    }


    /**
     * 获取发布的行程
     */
    public void getPublishStrokeList(int cityCode,String addr,int is_all,int types){
        mView.showLoading();
        // Arguments go out in this order: uid, token, stored lon, lat and citycode string, then
        // the cityCode argument, addr, is_all and types. The stored citycode string and the int
        // cityCode parameter are separate values, and both are sent.
        compositeSubscription.add(
                RideModel.getInstance().getNearbyPassenger(
                        (int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String)SPUtils.get(mView.getApplicationContext(),"token",""),
                        (String)SPUtils.get(mView.getApplicationContext(),"lon",""),
                        (String)SPUtils.get(mView.getApplicationContext(),"lat",""),
                        (String)SPUtils.get(mView.getApplicationContext(),"citycode",""),
                        cityCode,addr,is_all,types)
                        .compose(new SchedulerMapTransformer<FellowtravelerBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<FellowtravelerBean>() {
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
                            public void onNext(FellowtravelerBean bean) {
                                if (bean.getStatus() == 200){
                                        // The full data of the fellow-traveler response goes to
                                        // the view unchanged.
                                        mView.onGetNearbyPassengerListSuccess(bean.getData());
                                }
                            }
                        })
        );
    }
}
