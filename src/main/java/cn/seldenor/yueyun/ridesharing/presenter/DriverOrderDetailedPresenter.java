/*
 * Drives the driver's trip detail screen: it obtains a device location fix through GDLocationUtil
 * and forwards it to the view, and it issues the detail, pick-up, arrival, trip cancellation,
 * share-link and emergency-number requests through RideModel. Each request except the emergency
 * lookup reads uid and token from SPUtils, passes through SchedulerMapTransformer and is kept in
 * compositeSubscription. Responses reach DriverOrderDeailedAty in one pattern: onError on failure,
 * onNext maps the status to a success callback, a toast or a force-offline broadcast, and
 * onSucceed follows on completion. initLocationClient must be called before fixes arrive, and
 * stopLocation releases the client.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverOrderDetailedPresenter extends BasePresenter<DriverOrderDeailedAty> {
    /**
     * Latitude and longitude of the last fix with error code 0, overwritten on each successful
     * callback.
     */
    private double mLocationLat, mLocationLng;
    /**
     * Created lazily by initLocationClient and set back to null by stopLocation, so null means no
     * client is held.
     */
    private GDLocationUtil mGDLocationUtil;

    /**
     * 定位初始设置
     */
    public void initLocationClient() {//定位的初始设置
        // Only the first call after construction, or the first after stopLocation, builds and
        // configures a client; later calls reuse it.
        if (mGDLocationUtil == null) {
            mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
            mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
            //0表示单次定位,1表示连续定位,大于1表示其他
            mGDLocationUtil.setLocationOptions(0,false, false);
        }
        // Runs on every call, including when the client already existed, so each call requests a
        // new fix.
        mGDLocationUtil.startLocation();//开始定位
    }
    /**
     * 定位回调
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Skips a null fix and any callback that arrives while mView is null.
            if (amapLocation != null && mView != null) {
                // The view hears only about successful fixes; failed ones are logged under the
                // AmapError tag and dropped.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，保存定位信息
                    mLocationLat = amapLocation.getLatitude();
                    mLocationLng = amapLocation.getLongitude();
                    // Passes latitude and longitude together with the city, city code, district
                    // and POI name from the same fix, so the view does not need to read the
                    // presenter's fields.
                    mView.onLocationChangedSuccess(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getCity(),
                            amapLocation.getCityCode(), amapLocation.getDistrict(), amapLocation.getPoiName());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
    /**
     * 关闭定位
     */
    public void stopLocation() {
        // The null check makes repeated calls harmless; clearing the field forces the next
        // initLocationClient to build a fresh client and listener.
        if(mGDLocationUtil != null) {
            mGDLocationUtil.stopLocation();//关闭定位
            mGDLocationUtil = null;
        }
    }
    /**
     *  获取行程的详细信息
     */
    public void getDriverDetailed(int strokeid) {
        // Unlike the other request methods here, this one neither shows nor hides the loading view
        // before sending.
        compositeSubscription.add(RideModel.getInstance().getDriverDetailed((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeid)
                .compose(new SchedulerMapTransformer<DriverRouteDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DriverRouteDetailedBean>() {
                    @Override
                    public void onCompleted() {
                        // Called after onNext on normal completion, so onSucceed runs whatever the
                        // status was; on failure onError runs instead and onSucceed does not.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DriverRouteDetailedBean driverRouteDetailedBean) {
                        // Only status 200 reaches the view; any other status produces no callback
                        // or toast here.
                        if (driverRouteDetailedBean.getStatus() == 200) {
                            mView.onGetDetailedSuccess(driverRouteDetailedBean);
                        }
                    }
                }));
    }
   /**
     *  确认接人或者拒绝接客
     */
    public void getPickUp(final int strokeid, final int type) {
        mView.hideLoading();
        // type is final because the anonymous Observer captures it and hands it back in
        // onGetPickUpSuccess, letting the view tell which action the response answers (confirming
        // or refusing the passenger, per the method's doc). Here SchedulerMapTransformer is built
        // with the activity itself rather than the application context.
        compositeSubscription.add(RideModel.getInstance().getPickUp((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeid,type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean meethimBean) {
                        // Status mapping, shared with getArriveOrigin, getStrokesharelink and
                        // getEmergencycalling: 200 forwards the order to the view; 1, 10, 11, 20
                        // and 24 show toasts (order not found, no permission, user not found, trip
                        // not found, order state mismatch); 16 sends the force-offline broadcast
                        // instead of a toast; any other status does nothing in onNext.
                        if (meethimBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(),type);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }  else if (meethimBean.getStatus() == 16) {
                            // Sent with the activity as the context; this presenter does nothing
                            // further on status 16 and leaves the reaction to whatever receives
                            // that action.
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }  else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * 到达起点的信息上报
     */
    public void getArriveOrigin(final int strokeid,final int type) {
        mView.hideLoading();
        // Reports arrival at the starting point. The response is handled exactly like in
        // getPickUp, including reuse of onGetPickUpSuccess with the captured type, so the view can
        // tell the two flows apart only by type. Here the transformer gets the application
        // context.
        compositeSubscription.add(RideModel.getInstance().getArriveOrigin((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeid,type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean meethimBean) {
                        if (meethimBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(),type);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }  else if (meethimBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }  else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     *  取消行程
     */
    public void getCancelroute(int strokeid) {
        mView.hideLoading();
        // The constant 1 is passed to cancelStroke as given. This method's statuses differ from
        // its siblings: -1 means the trip id was empty and 23 means a trip state mismatch, while 1
        // and 24 are not checked.
        compositeSubscription.add(RideModel.getInstance().cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeid,1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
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
                            mView.onGetCancelrouteSuccess();
                        } else if (baseBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "行程id不能为空");
                        } else if (baseBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (baseBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }  else if (baseBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }  else if (baseBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (baseBean.getStatus() == 23) {
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }
                    }
                }));
    }

    /**
     * 获取分享地址
     */
    public void getStrokesharelink(int strokeid) {
        mView.showLoading();
        // Uses getStrokesharelink2 and passes only the URL string from the response data to the
        // view.
        compositeSubscription.add(RideModel.getInstance().getStrokesharelink2((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeid)
                .compose(new SchedulerMapTransformer<StrokesharelinkBean>(mView.getApplicationContext()))
                .subscribe(new Observer<StrokesharelinkBean>() {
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
                    public void onNext(StrokesharelinkBean strokesharelinkBean) {
                        if (strokesharelinkBean.getStatus() == 200) {
                            // getData() is dereferenced only on status 200, so error responses
                            // never touch the data payload.
                            mView.onGetStrokesharelinkSuccess(strokesharelinkBean.getData().getUrl());
                        } else if (strokesharelinkBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokesharelinkBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokesharelinkBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }  else if (strokesharelinkBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }  else if (strokesharelinkBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokesharelinkBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
    /**
     *	获取紧急呼叫
     */
    public void getEmergencycalling() {
        mView.showLoading();
        // The only request here that is sent without uid or token. On status 200 the view receives
        // the emergency-calling value from the response data; otherwise it reuses the same
        // order-oriented toasts as the other methods.
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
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
                    public void onNext(EmergencycalleBean emergencycalleBean) {
                        if (emergencycalleBean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(emergencycalleBean.getData().getEmergency_calling());
                        } else if (emergencycalleBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (emergencycalleBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (emergencycalleBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }  else if (emergencycalleBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        }  else if (emergencycalleBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (emergencycalleBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
}
