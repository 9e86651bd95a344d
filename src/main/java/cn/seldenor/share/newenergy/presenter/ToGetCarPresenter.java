/*
 * Backs a screen for picking up a reserved car: it gets the device location through a
 * GDLocationUtil, loads order detail, makes the car flash its lights by order number, and cancels
 * an order. initLocationClient must run before startLocation, because the client is created only
 * there and startLocation does nothing while the field is null. Locations go from the inner
 * listener straight to the view. Each network call shows loading, sends the stored uid and token,
 * and forwards data only when the body status is 200.
 */
package cn.seldenor.share.newenergy.presenter;

import android.util.Log;

import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ToGetCarPresenter extends BasePresenter<ToGetCarActivity> {

    /**
     * Stays null until initLocationClient runs, and it holds the only location client this
     * presenter starts.
     */
    private GDLocationUtil mGDLocationUtil;

    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new MyLocationListener());
        // These options differ from the ones ToUseCarPresenter sets (10000, true, false), and
        // GDLocationUtil interprets them.
        mGDLocationUtil.setLocationOptions(0, false, false);
    }

    /**
     * 开始定位
     */
    public void startLocation(){
        // Calling this before initLocationClient does nothing rather than fail, so no location
        // result ever arrives in that case.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /**
     * Being an inner class, it reads the enclosing presenter's mView when each callback arrives,
     * not when the listener is built.
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation inLocation) {
            // A null fix and a null view are both ignored, so a callback that arrives with no view
            // attached is dropped.
            if (inLocation != null && mView != null) {
                // Error code 0 is the success case; any other code is logged under the tag
                // AmapError, and the view is not told.
                if (inLocation.getErrorCode() == 0) {
                    // 获取位置信息
                    mView.onLocationChangedSuccess(inLocation.getLatitude(), inLocation.getLongitude());
                } else {
                    // 定位失败
                    Log.e("AmapError", "location Error, ErrCode:" + inLocation.getErrorCode() + ", errInfo:" + inLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * 订单详情
     */
    public void getOrderDetail(int orderId) {
        // Same order-detail call as in StrokeDetailPresenter, except the data goes to
        // ToGetCarActivity.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId,
                2).compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderDetailBean>() {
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
                    public void onNext(OrderDetailBean orderDetailBean) {
                        if (orderDetailBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData());
                        }
                    }
                }));
    }

    /**
     * 闪灯
     */
    public void flashingLight(String orderNo) {
        mView.showLoading();
        // The car is identified by the order number string, not the order id, and no constant 2 is
        // sent.
        compositeSubscription.add(NewEnergyModel.getInstance().flashingLight((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderNo)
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
                        if (baseBean.getStatus() == 200) {
                            mView.onFlashingLightSuccess();
                        }
                    }
                }));
    }

    /**
     * 取消订单
     */
    public void cancelOrder(int orderId, int payCode) {
        mView.showLoading();
        // Cancellation returns a PayDataBean whose whole data object is forwarded, not selected
        // fields as in payment.
        compositeSubscription.add(NewEnergyModel.getInstance().cancelOrder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode,2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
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
                            // payCode is the caller's argument, echoed back with the cancellation
                            // data.
                            mView.onCancelOrderSuccess(payDataBean.getData(), payCode);
                        }
                    }
                }));
    }
}
