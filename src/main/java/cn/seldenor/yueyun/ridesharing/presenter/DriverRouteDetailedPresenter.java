/*
 * Runs the driver's order-detail map and the order actions behind it. It tracks the device
 * location, plans a drive route from the last fix to a target and starts GPS navigation, records
 * matched positions, sends them for trace correction and draws the corrected line.
 * initLocationClient supplies the start point that queryRoute uses, and initMapNavi registers the
 * listener whose route-success callback starts navigation and draws the route. initTrace supplies
 * the client that graspTrace needs, so it must run before navigation reports positions. The server
 * calls read uid and token through SPUtils, pass their results to view callbacks and keep their
 * subscriptions in compositeSubscription.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverRouteDetailedPresenter extends BasePresenter<DriverRouteDatailedAty> {

    protected TTSController mTtsManager;

    /**
     * Comes from AMapNavi.getInstance in initMapNavi, and destoryNavi sets it back to null.
     */
    private AMapNavi mAMapNavi;
    private OrderDetailAMapNaviListener mNaviListener;
    /**
     * Created on the first successful route and then reused: later routes remove it from the map
     * and give it the new path.
     */
    private RouteOverLay mRouteOverLay;

    /**
     * The start and end points are rebuilt by queryRoute, and each is placed alone in its list for
     * calculateDriveRoute.
     */
    private NaviLatLng mStartNaviLatlng;
    private NaviLatLng mEndNaviLatlng;
    private List<NaviLatLng> mStartNaviList;
    private List<NaviLatLng> mEndNaviList;
    /**
     * Holds the steps of the current path; only the coordinates of the first step are read, to set
     * the initial bearing.
     */
    private List<AMapNaviStep> mNaviSteps;

    private LBSTraceClient mTraceClient;
    /**
     * At most one corrected trace line is kept; addTrace removes the old one before drawing a new
     * one.
     */
    private Polyline mTracePolyline;
    /**
     * Collects the positions matched to the route since the current route began, and each
     * graspTrace call sends all of them.
     */
    private List<LatLng> mTraceLatLngList;
    private OrderTraceListener mTraceListener;


    private GDLocationUtil mGDLocationUtil;
    /**
     * The last successful fix; it stays 0.0 until the first location with error code 0 arrives.
     */
    private double mLocationLat;
    private double mLocationLng;


    public DriverRouteDetailedPresenter() {
        // The lists are created here so that queryRoute and the callbacks can clear and fill them
        // before any init method runs.
        mStartNaviList = new ArrayList<NaviLatLng>();
        mEndNaviList = new ArrayList<NaviLatLng>();
        mTraceLatLngList = new ArrayList<LatLng>();
    }

    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(3000, false, false);
        mGDLocationUtil.startLocation();
    }

    /**
     * The location client is released with the view; it exists only after initLocationClient.
     */
    @Override
    public void detach() {
        // Only this presenter's location client is released here; navigation is stopped separately
        // through destoryNavi.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
    }


    public void initMapNavi() {
        mAMapNavi = AMapNavi.getInstance(mView.getApplicationContext());
        mNaviListener = new OrderDetailAMapNaviListener();
        // The listener is kept in a field so that destoryNavi can remove exactly this instance.
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }

    public void initTrace() {
        mTraceClient = LBSTraceClient.getInstance(mView.getApplicationContext());
        mTraceListener = new OrderTraceListener();
    }

    public void initTts(){
        mTtsManager = TTSController.getInstance(mView.getApplicationContext());
    }



    /**
     * 开始轨迹纠偏
     */
    private void graspTrace() {
        // Only latitude and longitude are set on each point, and every call sends the whole list
        // again under line id 1.
        List<TraceLocation> mTraceList = new ArrayList<TraceLocation>();
        for (LatLng latLng : mTraceLatLngList) {
            TraceLocation location = new TraceLocation();
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            mTraceList.add(location);
        }
        mTraceClient.queryProcessedTrace(1, mTraceList, LBSTraceClient.TYPE_AMAP, mTraceListener);
    }


    public void destoryNavi() {
        // The listener is removed before GPS and navigation are stopped and the instance
        // destroyed. Both references are then nulled, so a later initMapNavi can set them again.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopGPS();
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
            mNaviListener = null;
        }
    }

    /**
     * 添加数据
     */
    private void addTrace(List<LatLng> traceLatLngList) {
        // Two points are the minimum, because both the polyline and the bearing use the last two
        // entries.
        if (traceLatLngList == null || traceLatLngList.size() < 2) {
            return;
        }
        if (mView != null) {
            if (mTracePolyline != null) {
                mTracePolyline.remove();
            }
            //绘制自定义纹理的折线
            mTracePolyline = mView.getMap().addPolyline(new PolylineOptions()
                    .width(30)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                    .addAll(traceLatLngList));
            // The bearing runs from the second-to-last point to the last one. Example: with equal
            // latitudes and a longitude gain, getRotate returns 90 and the camera turns; with the
            // same longitude and rising latitude it returns 0 and the camera is left as it is.
            float rotate = getRotate(traceLatLngList.get(traceLatLngList.size() - 2), traceLatLngList.get(traceLatLngList.size() - 1));
            if (rotate != 0) {
                mView.getMap().animateCamera(CameraUpdateFactory.changeBearing(rotate));
            }
        }
    }

    /**
     * 订单详情
     */

    public void getDriverDetailed(int orderId) {
        // Unlike the action methods, this one shows no loading state, and a status other than 200
        // is ignored with no toast.
        compositeSubscription.add(RideModel.getInstance().getDriverDetailed(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),orderId)
                .compose(new SchedulerMapTransformer<DriverRouteDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DriverRouteDetailedBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.onError();
                        exception.printStackTrace();
                    }

                    @Override
                    public void onNext(DriverRouteDetailedBean driverRouteDetailedBean) {

                        if (driverRouteDetailedBean.getStatus() == 200) {
                            mView.onGetDetailedSuccess(driverRouteDetailedBean.getData());

                        }
                    }
                }));
    }


    /**
     * 点击接到乘客
     */

    public void getPickUp(int orderId, int strokeId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getPickUp(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),orderId, strokeId)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.onError();
                        exception.printStackTrace();
                    }

                    @Override
                    public void onNext(MeethimBean meethimBean) {

                        // On 200 the returned order is passed on together with the strokeId the
                        // caller supplied. Status 16 sends the force-offline broadcast in place of
                        // a toast, and unlisted codes lead only to onSucceed.
                        if (meethimBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(), strokeId);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (meethimBean.getStatus() == 16) {
                            //强制下线
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));

                        } else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * 到达出发地
     */

    public void getArriveOrigin(int orderId, int strokeId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getArriveOrigin(((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),orderId, strokeId)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.onError();
                        exception.printStackTrace();
                    }

                    @Override
                    public void onNext(MeethimBean meethimBean) {

                        // The handling matches getPickUp, and success here also calls
                        // onGetPickUpSuccess, so the view treats both actions with one callback.
                        if (meethimBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(), strokeId);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (meethimBean.getStatus() == 16) {
                            //强制下线
                            mView.sendBroadcast(new Intent("com.quaralix.bailiangclient.FORCE_OFFLINE"));

                        } else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }


    /**
     * 获取偏转角度
     */
    private float getRotate(LatLng start, LatLng end) {
        // x is the latitude change and y the longitude change, so atan2(y, x) gives degrees in
        // (-180, 180]. Example: a point due east returns 90 and a point due south returns 180.
        double x = end.latitude - start.latitude;
        double y = end.longitude - start.longitude;
        return (float) (Math.atan2(y, x) / Math.PI * 180.0);
    }


    /**
     * 驾车路线查询
     */
    public void queryRoute(double Lat, double Lng) {
        if (mAMapNavi != null) {
            // Any navigation in progress is stopped before a new route is requested.
            mAMapNavi.stopNavi();
        }
        // The start is the last successful fix; before any fix it is (0.0, 0.0).
        mStartNaviLatlng = new NaviLatLng(mLocationLat, mLocationLng);
        mEndNaviLatlng = new NaviLatLng(Lat, Lng);
        mStartNaviList.clear();
        mEndNaviList.clear();
        mStartNaviList.add(mStartNaviLatlng);
        mEndNaviList.add(mEndNaviLatlng);
        // A false return shows a toast at once; a route that is accepted is reported later through
        // onCalculateRouteSuccess.
        if (!mAMapNavi.calculateDriveRoute(mStartNaviList, mEndNaviList, null, AMapNavi.DrivingDefault)) {
            ToastSingleUtil.showShort(mView.getApplicationContext(), "路线计算失败");
        }

        mView.updateLocationMarker(new LatLng(mLocationLat, mLocationLng));
    }

    /**
     * 定位回调
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location && mView != null) {
                // Only error code 0 updates the stored fix and the view; any other code is only
                // logged.
                if (location.getErrorCode() == 0) {
                    mLocationLat = location.getLatitude();
                    mLocationLng = location.getLongitude();
                    mView.onLocationChangedSuccess(location.getLatitude(), location.getLongitude(), location.getCity(),
                            location.getCityCode(), location.getDistrict(), location.getPoiName());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    }


    /**
     * 路线规划回调
     */
    private class OrderDetailAMapNaviListener implements AMapNaviListener {

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onInitNaviSuccess() {

        }

        @Override
        public void onStartNavi(int type) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Only points matched to the navigation path are recorded, and each one triggers a
            // full trace correction; a point that comes after the view is detached is dropped.
            if (location.isMatchNaviPath() && mView != null) {
                //更新地图上的位置
                mView.updateLocationMarker(new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()));
                // Because graspTrace sends the full list, the work done for each update grows with
                // the number of points collected.
                mTraceLatLngList.add(new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()));
                graspTrace();
            }
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {

        }

        public void onCalculateRouteSuccess() {
            mAMapNavi.startNavi(NaviType.GPS);
            AMapNaviPath aMapNaviPath = mAMapNavi.getNaviPath();
            if (aMapNaviPath == null || mView == null) {
                return;
            }
            if (mRouteOverLay == null) {
                mRouteOverLay = new RouteOverLay(mView.getMap(), aMapNaviPath, mView);
                mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.starting_point));
                mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.end_point));
            } else {
                mRouteOverLay.removeFromMap();
                mRouteOverLay.setAMapNaviPath(aMapNaviPath);
            }
            mRouteOverLay.addToMap();
            // The trace starts again from the path's start point, so the first matched position
            // already makes a two-point line for addTrace.
            mTraceLatLngList.clear();
            mTraceLatLngList.add(new LatLng(aMapNaviPath.getStartPoint().getLatitude(), aMapNaviPath.getStartPoint().getLongitude()));
            mNaviSteps = aMapNaviPath.getSteps();
            // The first bearing runs from the first coordinate of the first step to its last
            // coordinate.
            List<NaviLatLng> coords = mNaviSteps.get(0).getCoords();
            //设置地图旋转角度
            mView.getMap().animateCamera(CameraUpdateFactory.changeBearing(getRotate(new LatLng(coords.get(0).getLatitude(), coords.get(0).getLongitude())
                    , new LatLng(coords.get(coords.size() - 1).getLatitude(), coords.get(coords.size() - 1).getLongitude()))));

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onReCalculateRouteForYaw() {
            // After a recalculation the list is emptied without adding a start point, so two
            // matched positions are needed before a line is drawn again.
            mTraceLatLngList.clear();
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            mTraceLatLngList.clear();
        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            //更新剩余距离和时间
            if (mView != null) {
                // Hands the remaining distance and time of the path to the view on each navigation
                // update.
                mView.onDriveRouteSearchedSuccess(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
            }
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // Both success signatures go to the same no-argument handler, so the route IDs are not
            // used.
            onCalculateRouteSuccess();
        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }
    }


    private class OrderTraceListener implements TraceListener {

        /**
         * A failed correction leaves the last drawn trace line on the map unchanged.
         */
        @Override
        public void onRequestFailed(int lineId, String errorInfo) {

        }

        @Override
        public void onTraceProcessing(int lineId, int index, List<LatLng> segments) {

        }

        @Override
        public void onFinished(int lineId, List<LatLng> linePoints, int distance, int waitingTime) {
            // The corrected points replace the drawn line, and the camera turns to their final
            // direction.
            addTrace(linePoints);
        }
    }

}
