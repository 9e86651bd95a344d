/*
 * Loads the driver's or passenger's trip list page by page and looks up a stroke id for an order,
 * both through ApiModel with the uid and token stored in SPUtils. Each request shows the loading
 * view, runs through SchedulerMapTransformer, is held in compositeSubscription and reports to
 * PassengerAndDriverOrderAty. It calls the success callback on status 200, shows toasts for
 * statuses 5 and -1, calls onError on failure and calls onSucceed on completion.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.StrokeIdBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverOrderPresenter extends BasePresenter<PassengerAndDriverOrderAty> {
    /**
     * 行程列表
     */
    public void GetRouteList(int page, final int is_driver) {
        mView.showLoading();
        // is_driver is final so the Observer can return it with the data, letting the view know
        // which list arrived; page is passed straight through and 11 is sent as given. SPUtils
        // reads from mView itself here rather than from its application context.
        compositeSubscription.add(ApiModel.getInstance().getRoutelist((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""), page, is_driver, 11)
                .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderEntity>() {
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
                    public void onNext(OrderEntity orderEntity) {
                        // Status 5 shows a phone-number-format toast and -1 an invalid-parameter
                        // toast; any other non-200 status does nothing in onNext, though onSucceed
                        // still follows on completion.
                        if (orderEntity.getStatus() == 200) {
                            mView.GetrouteListSuccess(orderEntity.getData(), is_driver);
                        } else if (orderEntity.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (orderEntity.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    /**
     * 获取stroke_id
     */
    public void GetStrokeid(int order_id) {
        mView.showLoading();
        // Maps order_id to a stroke id; on status 200 only the integer from the response data goes
        // to GetStrokeodSuccess. This transformer receives the activity, not the application
        // context.
        compositeSubscription.add(ApiModel.getInstance().getStrokeid((int) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""), order_id)
                .compose(new SchedulerMapTransformer<StrokeIdBean>(mView))
                .subscribe(new Observer<StrokeIdBean>() {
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
                    public void onNext(StrokeIdBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.GetStrokeodSuccess(bean.getData().getStroke_id());
                        } else if (bean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (bean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
