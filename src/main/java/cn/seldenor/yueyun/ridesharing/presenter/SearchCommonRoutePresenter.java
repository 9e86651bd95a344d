/*
 * Presenter for SearchCommonRouteAty. Its requests go through RideModel, each composed with
 * SchedulerMapTransformer and added to compositeSubscription, with uid and token read from SPUtils
 * through the activity's application context. getPublishStrokeList pages through passenger
 * common-route strokes and passes the data of a status-200 response to
 * onGetPassingPassengerListSuccess.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class SearchCommonRoutePresenter extends BasePresenter<SearchCommonRouteAty> {

    /**
     * 描述 获取常用路线列表
     */
    public void getPublishStrokeList(int page,String lat_lng,int currencNumber,int onPageRecoders) {
        // The four caller arguments go unchanged to getcommonroutepassengerstrokelist, the
        // passenger counterpart of the driver presenter's call.
        compositeSubscription.add(RideModel.getInstance().getcommonroutepassengerstrokelist(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                page,lat_lng,currencNumber,onPageRecoders)
                .compose(new SchedulerMapTransformer<CommonroutepstrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonroutepstrokeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(CommonroutepstrokeBean bean) {
                        // Any other status, or an error (which is only printed), gives the
                        // activity no callback.
                        if (bean.getStatus() == 200) {
                            mView.onGetPassingPassengerListSuccess(bean.getData());
                        }

                    }
                }));
    }

    /**
     * Sends uid, token, stroke_id, page and page_size to RideModel.getInvite, with page and
     * page_size passed as given.
     */
    public void getInviteList(int stroke_id, int page, int page_size) {
        compositeSubscription.add(RideModel.getInstance().getInvite(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                stroke_id,
                page,page_size)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(InviteBean bean) {
                        bean.getStatus();

                    }
                }));
    }
}
