/*
 * Supports the invite-driver screen in two ways. It searches a driving route with the AMap
 * RouteSearch service and draws the first path on the activity's map, and it sends the invite,
 * price and submit requests through RideModel. initRouteSearch must run before queryRoute, and the
 * route answer arrives asynchronously in mRouteSearchListener. Each network method shows loading,
 * reads uid and token, goes through SchedulerMapTransformer and is held in compositeSubscription.
 * It reports to InviteDriverActivity on status 200 as well as through onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import rx.Observer;

public class InviteDriverPresenter extends BasePresenter<InviteDriverActivity> {
    /**
     * This stays null until initRouteSearch runs, so calling queryRoute earlier throws a
     * NullPointerException.
     */
    private RouteSearch mRouteSearch;

    /**
     * 初始化搜索
     */
    public void initRouteSearch() {
        // The search uses the activity as its context, and the listener set next is the only place
        // where results arrive.
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * 座位数据
     */
    public ArrayList<String> getSeatData() {
        // The loop advances i inside the add call. Its first pass turns i from 0 to 1 and adds
        // "1个", and its last pass turns 3 into 4 and adds "4个". The list therefore always holds
        // exactly four labels, one to four.
        ArrayList<String> seatDatas = new ArrayList<>();
        for (int i = 0; i < 4; ) {
            seatDatas.add(++i + "个");
        }
        return seatDatas;
    }

    /**
     * 搜索路线
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        // Bus, ride and walk results are ignored, because queryRoute only issues driving searches.
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
            // Any error code other than 1000 is dropped without a message, and so is an answer
            // that comes after the view is detached.
            if (errorCode == 1000 && mView != null) {
                // A null result or a null path list is skipped without a toast, unlike an empty
                // list.
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        // Only the first path is drawn. An empty path list draws nothing and shows
                        // a toast instead.
                        final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        // The overlay takes the first path and the result's own start and target
                        // positions, not the points that were given to queryRoute.
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mView, mView.getMap(), drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                        // Node icons are hidden, and the route is drawn as a single line with the
                        // map_alr texture instead of a multi-colored one.
                        drivingRouteOverlay.setNodeIconVisibility(false);
                        drivingRouteOverlay.setIsColorfulline(false);
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                        // removeFromMap and addToMap act on this same new overlay, and zoomToSpan
                        // then fits the camera to it. No field keeps the overlays drawn by earlier
                        // searches.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    } else {
                        ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                    }
                }
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
    };

    /**
     * 查询路线
     */
    public void queryRoute(LatLonPoint p, LatLonPoint p1, List<LatLonPoint> pointList) {
        // p is the start and p1 is the end. pointList goes in as pass-by points with the default
        // driving mode and no avoided areas or roads.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(p, p1);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, pointList,
                null, "");
        // This call returns at once. The route is drawn later in onDriveRouteSearched, or not at
        // all if the error code is not 1000.
        mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }


    /**
     * 邀请司机
     */
    public void inviteDriver(int is_driver,int strokeid) {
        mView.showLoading();
        // is_driver and strokeid are passed to RideModel.inviteDriver unchanged, and
        // onInviteSuccess fires only on status 200.
        compositeSubscription.add(RideModel.getInstance().inviteDriver((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), is_driver, strokeid)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext())).subscribe(new Observer<BaseBean>() {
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
                        if (baseBean.getStatus()==200){
                            mView.onInviteSuccess();
                        }
                    }
                })
        );
    }

    /**
     * 获取计算的金额
     */
    public void getStrokePrice(StrokeBean bean) {
        // The loading text comes from the ridesharing module's own R class, while the map texture
        // above uses the apublic R class imported at the top.
        mView.showLoading(mView.getString(cn.seldenor.yueyun.ridesharing.R.string.calculating_price));
        // Coordinates are stored as strings on StrokeBean and parsed here, before the request is
        // built. A value that Double.parseDouble rejects throws to the caller and never reaches
        // onError, and loading has already been shown by then.
        compositeSubscription.add(RideModel.getInstance().getStrokePrice((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                bean.getSeat_num(), bean.getOrigin_citycode(), Double.parseDouble(bean.getOrigin_lon()),
                Double.parseDouble(bean.getOrigin_lat()), Double.parseDouble(bean.getDestination_lon()),
                Double.parseDouble(bean.getDestination_lat()), bean.getDestination_citycode())
                .compose(new SchedulerMapTransformer<GetStrokePriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<GetStrokePriceBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        Log.i("seat_num", "onError: 失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetStrokePriceBean bean) {
                        if (bean.getStatus() == 200) {
                            mView.onGetStrokePriceSuccess(bean.getData());
                        }
                    }
                })
        );
    }

    /**
     * 提交
     */
    public void getInvite(int strokeId,int is_driver,int seat_num,String sharetrokeid,int type) {
        // This method uses the same calculating_price loading text and the same onInviteSuccess
        // callback as the other methods, so the view cannot tell this submit apart from
        // inviteDriver by the callback alone.
        mView.showLoading(mView.getString(cn.seldenor.yueyun.ridesharing.R.string.calculating_price));
        // After uid and token, getcommonroutedrivertrokelist takes strokeId, is_driver, seat_num,
        // sharetrokeid and type, in that order.
        compositeSubscription.add(RideModel.getInstance().getcommonroutedrivertrokelist((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""),strokeId,is_driver,seat_num,sharetrokeid,type)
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
                        if (bean.getStatus()==200){
                            mView.onInviteSuccess();
                        }
                    }
                })
        );
    }
}
