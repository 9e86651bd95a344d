/*
 * Stand-in for the AMap (Gaode) navigation SDK, which needs the device's GPS and the map
 * company's servers: plans a driving route (through the search stand-in's
 * route planning) and, once navigation starts, reports the whole route as the distance and time
 * left. It follows no GPS, so it reports no location changes.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    private static AMapNavi instance;
    private final Context context;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapNaviPath path;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Plans from the first start to the first end; the listeners hear the answer on the main thread. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        RouteSearch search = new RouteSearch(context);
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                if (result == null || result.getPaths().isEmpty()) {
                    for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                        listener.onCalculateRouteFailure(rCode);
                    }
                    return;
                }
                DrivePath drive = result.getPaths().get(0);
                List<AMapNaviStep> steps = new ArrayList<>();
                for (DriveStep step : drive.getSteps()) {
                    List<NaviLatLng> coords = new ArrayList<>();
                    for (LatLonPoint point : step.getPolyline()) {
                        coords.add(new NaviLatLng(point.getLatitude(), point.getLongitude()));
                    }
                    steps.add(new AMapNaviStep(coords));
                }
                path = new AMapNaviPath(steps, Math.round(drive.getDistance()), (int) drive.getDuration());
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess(new int[]{0});
                }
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
        });
        NaviLatLng start = from.get(0);
        NaviLatLng end = to.get(0);
        search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(start.getLatitude(), start.getLongitude()), new LatLonPoint(end.getLatitude(), end.getLongitude())),
                strategy, null, null, ""));
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** Starts along the planned route: the listeners hear the start and the distance and time left. */
    public boolean startNavi(final int type) {
        final AMapNaviPath started = path;
        if (started == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(type);
                    listener.onNaviInfoUpdate(new NaviInfo(started.getAllLength(), started.getAllTime()));
                }
            }
        });
        return true;
    }

    public void stopNavi() {
    }

    public void stopGPS() {
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            listeners.clear();
            path = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
