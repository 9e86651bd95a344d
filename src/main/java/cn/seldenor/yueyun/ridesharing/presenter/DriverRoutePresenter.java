/*
 * Loads one page of published trips for the route screen. getPublishStrokeList reads the stored
 * uid and token from SPUtils, asks RideModel for that page, and hands the list to
 * PassengerAndDriverRouteAty together with the is_driver value it was called with. The
 * subscription goes into the compositeSubscription that BasePresenter holds.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DriverRoutePresenter extends BasePresenter<PassengerAndDriverRouteAty> {
    /**
     * 获取行程列表
     *
     * @param pageNumber 当前页码
     */
    public void getPublishStrokeList(int pageNumber, final int is_driver) {
        // The fixed values 4 and 20 go to RideModel unchanged, so only pageNumber and is_driver
        // vary between calls. is_driver is final so that the observer can pass it back to the
        // view.
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), 4, is_driver, 20, pageNumber)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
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
                    public void onNext(PublishStrokeListBean bean) {
                        // Only status 200 reaches the view's list callback. Any other status is
                        // dropped silently, and onCompleted still calls onSucceed afterwards.
                        if (bean.getStatus() == 200) {
                            mView.onGetPublishStrokeListSuccess(bean.getData(), is_driver);
                        }
                    }
                })

        );
    }
}
