/*
 * Shows a finished trip: getOrderDetail loads the order and passes its data to
 * StrokeCompleteActivity, and queryRoute draws the trip on the map. When a track string is given
 * it is parsed and drawn directly; otherwise a driving route is requested and its points arrive in
 * onDriveRouteSearched. Both ways end in drawRoute, which adds the polyline and tells the view the
 * two ends. initRouteSearch must run before a queryRoute with an empty track.
 */
package cn.seldenor.share.newenergy.presenter;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;

import rx.Observer;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * A finished trip: its order, and its way on the map, the driven track when the order has one,
 * else a route planned from where it began to where it ended.
 */
public class StrokeCompletePresenter extends BasePresenter<StrokeCompleteActivity> implements RouteSearch.OnRouteSearchListener {
    /**
     * Only used when no track is given; set by initRouteSearch.
     */
    private RouteSearch mRouteSearch;

    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * uid and token come from SPUtils with 0 and an empty string as fallbacks.
     */
    public void getOrderDetail(int orderId) {
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, 2)
                .compose(new SchedulerMapTransformer<OrderDetailBean>(mView.getApplicationContext()))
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
                    public void onNext(OrderDetailBean bean) {
                        // Only status 200 passes the order data on; completion then calls
                        // onSucceed.
                        if (bean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(bean.getData());
                        }
                    }
                }));
    }

    /** path: the driven track as "lng,lat;lng,lat...", or empty. */
    public void queryRoute(LatLonPoint start, LatLonPoint end, String path) {
        // An empty or null track falls back to a planned driving route between start and end.
        if (TextUtils.isEmpty(path)) {
            mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end),
                    RouteSearch.DrivingDefault, null, null, ""));
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // Example: "116.1,39.9;116.2,39.8" splits into two pairs and yields LatLng(39.9, 116.1)
        // then LatLng(39.8, 116.2), since each pair is longitude first and LatLng takes latitude
        // first.
        for (String point : path.split(";")) {
            String[] lngLat = point.split(",");
            // Pieces without exactly two parts, such as an empty piece between two semicolons, are
            // skipped.
            if (lngLat.length == 2) {
                points.add(new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
            }
        }
        // start and end here are the ones passed in, not points taken from the track.
        drawRoute(points, start, end);
    }

    /** Draws nothing once the view is detached (a route search's late answer). */
    private void drawRoute(List<LatLng> points, LatLonPoint start, LatLonPoint end) {
        if (mView == null || mView.getMap() == null) {
            return;
        }
        // No earlier line is removed, so each call adds another polyline.
        mView.getMap().addPolyline(new PolylineOptions().addAll(points).width(12).color(0xFF2F8CFF));
        mView.onRouteSearchSuccess(start, end);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A failed search draws nothing and tells the view nothing.
        if (rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // Only the first path's step polylines are used; the start and target positions are not
        // added to the line.
        for (DriveStep step : result.getPaths().get(0).getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        drawRoute(points, result.getStartPos(), result.getTargetPos());
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }
}
