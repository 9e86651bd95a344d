/*
 * Serves the trip-detail screen with four server calls: order detail, payment data for an order,
 * payment from the account balance, and car state. Each method shows loading, reads the stored uid
 * and token through SPUtils, builds the call on NewEnergyModel, composes it with
 * SchedulerMapTransformer and registers the subscription in compositeSubscription. A body with
 * status 200 goes to a method-specific callback on mView, normal completion ends in onSucceed, and
 * failure ends in onError.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {
    /**
     * 订单详情
     */
    public void getOrderDetail(int orderId) {
        // mView must be attached here, because it is dereferenced for loading and again for the
        // application context.
        mView.showLoading();
        // The uid is cast to int, so the value SPUtils returns for "uid", whether stored or the
        // default 0, must be an Integer, or the cast throws before any request is made.
        compositeSubscription.add(NewEnergyModel.getInstance().getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId,
                2).compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal finish, so it fires even when the status
                        // was not 200 and no detail callback was made.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError and onCompleted exclude each other, so a failed call
                        // never reaches onSucceed.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        // For example, a body with status 500 is dropped here, and the view then
                        // sees only onSucceed.
                        if (orderDetailBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData());
                        }
                    }
                }));
    }

    /**
     * 申请支付
     */
    public void payOrder(int orderId, int payCode, int payType) {
        mView.showLoading();
        // Works like getOrderDetail, but the caller's payCode and payType go to the model ahead of
        // the constant 2.
        compositeSubscription.add(NewEnergyModel.getInstance().payOrder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),orderId,
                payCode, payType, 2).compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PayDataBean>() {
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
                    public void onNext(PayDataBean payDataBean) {
                        if (payDataBean.getStatus() == 200) {
                            // payCode is the method argument captured by this observer, and it is
                            // returned unchanged beside charge and type from getData().
                            mView.onGetPayDataSuccess(payDataBean.getData().getCharge(), payDataBean.getData().getType(), payCode);
                        }
                    }
                }));
    }

    /**
     * 使用余额支付
     */
    public void payOrderByBalance(int orderId, int payCode, int payType) {
        mView.showLoading();
        // Balance payment uses its own model call and a plain BaseBean response, so success
        // carries no payload to the view.
        compositeSubscription.add(NewEnergyModel.getInstance().payOrderByBalance((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId,
                payCode, payType, 2).compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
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
                        if (baseBean.getStatus() == 200) {
                            mView.onPaySuccess();
                        }
                    }
                }));
    }

    /**
     * 查询车辆状态
     */
    public void getCarState(int carId) {
        mView.showLoading();
        // The car-state query takes only carId and, unlike the order calls above, sends no
        // trailing 2.
        compositeSubscription.add(NewEnergyModel.getInstance().getCarState((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<CarStateBean>() {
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
                    public void onNext(CarStateBean carStateBean) {
                        if (carStateBean.getStatus() == 200) {
                            mView.onGetCarStateSuccess(carStateBean.getData());
                        }
                    }
                }));
    }
}
