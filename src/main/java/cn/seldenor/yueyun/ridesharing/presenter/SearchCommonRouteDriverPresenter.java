/*
 * Loads one page of the driver's common-route strokes for SearchCommonDriverRouteAty. It sends uid
 * and token from SPUtils along with the caller's paging and position arguments, and hands the data
 * of a status-200 response to onGetPassingPassengerListSuccess.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 描述 司机常用
 */
public class SearchCommonRouteDriverPresenter extends BasePresenter<SearchCommonDriverRouteAty> {

    /**
     * 描述 获取常用路线列表
     */
    public void getPublishStrokeList(int page,String lat_lng,int currencNumber,int onPageRecoders) {
        // page, lat_lng, currencNumber and onPageRecoders are passed unchanged to
        // getcommonroutedrivertrokelist. The activity's application context serves both SPUtils
        // and the transformer.
        compositeSubscription.add(RideModel.getInstance().getcommonroutedrivertrokelist(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                page,lat_lng,currencNumber,onPageRecoders)
                .compose(new SchedulerMapTransformer<CommonroutedriverBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonroutedriverBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(CommonroutedriverBean bean) {
                        // Errors are only printed, and any other status leaves the activity
                        // without a callback.
                        if (bean.getStatus() == 200) {
                            mView.onGetPassingPassengerListSuccess(bean.getData());
                        }

                    }
                }));
    }
}
