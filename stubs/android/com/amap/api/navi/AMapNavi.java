/*
 * Stand-in for the AMap (Gaode) navigation SDK. The real engine plans routes on the map company's
 * servers and guides by GPS with its native renderer, none of which can be had here. This one
 * plans a driving route through the search stand-in's route planning and a walking route as a
 * straight line, and reports to its listeners on the main thread: initialised once a listener is
 * added, the route once asked for, and, once navigation starts, the start, the whole route as the
 * distance and time left, and a guidance line naming the distance. It follows no GPS, so it reports
 * no location changes.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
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
import java.util.Collections;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    /** A walker's speed in metres a second, for the time of a walking route. */
    private static final double WALK_SPEED = 1.2;
    private static AMapNavi instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;
    private boolean navigating;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The strategy code for the given preferences (congestion, cost, avoid highway, highway first, multiple routes). */
    public int strategyConvert(boolean congestion, boolean cost, boolean avoidHighway, boolean highwayFirst, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (cost ? 2 : 0) | (avoidHighway ? 4 : 0) | (highwayFirst ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** A walk is planned as the straight line from one point to the other. */
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return false;
        }
        List<NaviLatLng> line = new ArrayList<>();
        line.add(from);
        line.add(to);
        float[] metres = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
        planned(new AMapNaviPath(Collections.singletonList(new AMapNaviStep(line)), Math.round(metres[0]),
                (int) Math.round(metres[0] / WALK_SPEED)));
        return true;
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
                planned(new AMapNaviPath(steps, Math.round(drive.getDistance()), (int) drive.getDuration()));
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

    private void planned(AMapNaviPath planned) {
        path = planned;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess(new int[]{0});
                }
            }
        });
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** Starts guidance along the planned route (type 1 GPS, 2 emulated). */
    public boolean startNavi(final int type) {
        final AMapNaviPath started = path;
        if (started == null) {
            return false;
        }
        navigating = true;
        final String text = "全程" + started.getAllLength() + "米，开始导航";
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(type);
                    listener.onNaviInfoUpdate(new NaviInfo(started.getAllLength(), started.getAllTime()));
                    listener.onGetNavigationText(text);
                }
            }
        });
        return true;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void stopGPS() {
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            stopNavi();
            listeners.clear();
            path = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
