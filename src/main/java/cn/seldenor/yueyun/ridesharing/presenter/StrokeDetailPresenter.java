/*
 * Presenter for the trip detail screen: it draws a driving route on the view's map through the
 * AMap RouteSearch service and runs the screen's network requests through RideModel. Each network
 * method shows loading, reads the stored uid and token from SPUtils, composes the call with
 * SchedulerMapTransformer and keeps the subscription in the inherited compositeSubscription.
 * Results reach StrokeDetailActivity through its callback methods, and every request ends in
 * onSucceed on completion or onError on failure. initRouteSearch must run before queryRoute, which
 * uses the RouteSearch it creates. The route answer arrives later in mRouteSearchListener.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import rx.Observer;

/**
 * Bound to StrokeDetailActivity, so mView is used as the Android context, the map owner and the
 * target of every result callback.
 */
public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {

    /**
     * Created only by initRouteSearch and null until then, so calling queryRoute first would throw
     * a NullPointerException.
     */
    private RouteSearch mRouteSearch;

    /**
     * Uses the activity as the search context and attaches the listener below; calling it again
     * replaces the RouteSearch with a new one.
     */
    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * Only the driving callback does any work; bus, walk and ride results are ignored, which fits
     * queryRoute issuing only driving queries.
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // 1000 表示查询成功; an answer that comes after the view is detached is dropped.
            if (errorCode == 1000 && result != null && mView != null) {
                // Only the first returned path is drawn; a null or empty path list shows the
                // no-route toast instead, and a failed code or a null result shows nothing.
                if (result.getPaths() != null && result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    // The overlay takes its start and end from the search result itself rather
                    // than from the points passed to queryRoute.
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mView, mView.getMap(), drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    // Node markers are hidden and the route is drawn with the map_alr image as its
                    // line texture instead of a multicoloured line.
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(false);
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Runs after addToMap so the camera fits the route that was just drawn.
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        }
    };

    /**
     * Starts an asynchronous driving search and returns at once; the route comes back through
     * onDriveRouteSearched. Example: start A, end B and points [C] ask for a route A to C to B,
     * which is then drawn on the map.
     */
    public void queryRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint, List<LatLonPoint> points) {
        // 驾车路线规划
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, points, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    /**
     * 确认到达并下车
     *
     * @param strokeId
     */
    public void confirmArriveAndGetOff(final int strokeId) {
        mView.showLoading();
        // The casts rely on SPUtils returning a value of the same type as the given default, an
        // Integer for uid and a String for token.
        compositeSubscription.add(RideModel.getInstance().arriveAndGetOff((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                    public void onNext(BaseBean bean) {
                        // Only status 200 triggers the arrival callback; any other status produces
                        // no dedicated callback, so the view sees only the onSucceed from
                        // onCompleted.
                        if (bean.getStatus() == 200) {
                            mView.onArriveAndGetOffSuccess();
                        }
                    }
                }));
    }

    /**
     * 获取行程详情
     *
     * @param orderId
     */
    public void getOrderDetail(int orderId) {
        mView.showLoading();
        // Same request pattern as the others, keyed by the order id rather than a stroke id.
        compositeSubscription.add(RideModel.getInstance().getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId)
                .compose(new SchedulerMapTransformer<PassengerOrderDetailBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerOrderDetailBean>() {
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
                    public void onNext(PassengerOrderDetailBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onSucceed();
                            // Takes the first entry of the order info list and casts it to
                            // StrokeBean, so a 200 reply must carry at least one entry of that
                            // type.
                            mView.onGetOrderDetailSuccess((StrokeBean) bean.getData().getOrderInfo().get(0));
                        }
                    }
                }));


    }

    /**
     * 获取行程分享链接
     *
     * @param strokeId
     */
    public void getStrokesharelink(int strokeId) {
        mView.showLoading();
        // The stroke id selects which trip the share link is built for; the URL arrives in onNext.
        compositeSubscription.add(RideModel.getInstance().getStrokesharelink((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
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
                    public void onNext(StrokesharelinkBean bean) {
                        // Status branches: 200 passes the share URL to the view, 16 sends the
                        // FORCE_OFFLINE broadcast, 1, 10, 11, 20 and 24 each show their own toast,
                        // and any other status does nothing beyond onCompleted.
                        if (bean.getStatus() == 200) {
                            mView.onGetStrokesharelinkSuccess(bean.getData().getUrl());
                        } else if (bean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (bean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (bean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (bean.getStatus() == 16) {
                            // This status sends a broadcast instead of a toast, with the activity
                            // as the sending context.
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        } else if (bean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (bean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * 获取紧急呼救电话号码
     */
    public void getEmergencycalling() {
        mView.showLoading();
        // Unlike the other requests here, this one sends no uid or token.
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
                    public void onNext(EmergencycalleBean bean) {
                        // Uses the same status table as getStrokesharelink, except that a 200
                        // reply passes the emergency number to the view.
                        if (bean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(bean.getData().getEmergency_calling());
                        } else if (bean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (bean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (bean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (bean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));
                        } else if (bean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (bean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * 获取拼车配置信息
     */
    public void systemconfiguration() {
        mView.showLoading();
        // Sends only uid and token; on a 200 reply the whole data object goes to the view.
        compositeSubscription.add(RideModel.getInstance().systemconfiguration((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SystemconfigurationBean>() {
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
                    public void onNext(SystemconfigurationBean bean) {
                        // Any status other than 200 is dropped without a toast.
                        if (bean.getStatus() == 200) {
                            mView.onSucceed();
                            mView.onsystemconfigurationSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * 获取违约金金额
     */
    public void getBreachOfContractMoney() {
        mView.showLoading();
        // The amount comes back as the bean's data object and is passed to the view unchanged on a
        // 200 reply.
        compositeSubscription.add(RideModel.getInstance().getBreachOfContractMoney((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<BreachOfContractBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BreachOfContractBean>() {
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
                    public void onNext(BreachOfContractBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onGetBreachOfContractMoneySuccess(bean.getData());
                        }
                    }
                }));
    }


}
