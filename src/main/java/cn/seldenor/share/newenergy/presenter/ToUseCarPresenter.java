/*
 * Backs the in-use car screen: it tracks location through a GDLocationUtil, loads order detail and
 * the list of all sites, locks and unlocks a car by car number, and reports the door state. The
 * location client is created in initLocationClient, started by startLocation, and destroyed in
 * detach before the base class detaches, so the view's lifetime bounds the client's. Order detail,
 * the site list and door state run without showing loading, while lock and unlock show it. Every
 * call still ends in onSucceed or onError on the view.
 */
package cn.seldenor.share.newenergy.presenter;

import android.util.Log;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ToUseCarPresenter extends BasePresenter<ToUseCarActivity> {

    /**
     * Created only by initLocationClient and released in detach; it stays null if init was never
     * called, which both startLocation and detach check.
     */
    private GDLocationUtil mGDLocationUtil;

    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new MyLocationListener());
        // Set up with different options from ToGetCarPresenter's (0, false, false), and
        // GDLocationUtil interprets them.
        mGDLocationUtil.setLocationOptions(10000, true, false);
    }

    /**
     * 开始定位
     */
    public void startLocation(){
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /**
     * The location client is released with the view; it exists only after initLocationClient.
     */
    @Override
    public void detach() {
        // detach can run without initLocationClient having been called, so the null check keeps
        // that case from throwing.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        // super.detach runs last, after the client is destroyed, whether or not a client existed.
        super.detach();
    }

    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation inLocation) {
            // A null fix or a null view is skipped, and a non-zero error code is only logged under
            // AmapError.
            if (inLocation != null && mView != null) {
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
        // No showLoading here, yet onSucceed or onError still reaches the view at the end.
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

    public void getAllSite() {
        // Takes only uid and token, so the site list is not filtered by any argument here.
        compositeSubscription.add(NewEnergyModel.getInstance().getAllSite((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<AllSiteBean>() {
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
                    public void onNext(AllSiteBean allSiteBean) {
                        if (allSiteBean.getStatus() == 200) {
                            // Only the result list inside getData() is passed on, so a body with
                            // status 200 must carry a non-null data object.
                            mView.onAllSiteSuccess(allSiteBean.getData().getResult());
                        }
                    }
                })
        );
    }

    /**
     * 解锁
     */
    public void unlock(String carNo) {
        // Unlock and lock send the car number string, not a numeric car id, and both show loading
        // first.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().unlock((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carNo)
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
                            // onUnlockSuccess fires only for status 200; any other status ends
                            // with onSucceed alone.
                            mView.onUnlockSuccess();
                        }
                    }
                }));
    }

    /**
     * 上锁
     */
    public void lock(String carNo) {
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().lock((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carNo)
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
                            // Mirrors unlock but uses the lock endpoint, and the view gets
                            // onLockSuccess only for status 200.
                            mView.onLockSuccess();
                        }
                    }
                }));
    }

    /**
     * 设置车门状态
     */
    public void setDoorState(int carId, int doorState) {
        // Reports a door state for carId without showing loading.
        compositeSubscription.add(NewEnergyModel.getInstance().setDoorState((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), carId, doorState)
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

                    // The response body is never inspected, so the view learns only whether the
                    // call completed or failed, through onSucceed or onError.
                    @Override
                    public void onNext(BaseBean baseBean) {

                    }
                }));
    }
}
