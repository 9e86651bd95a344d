/*
 * Stand-in for the AMap (Gaode) navigation SDK. The real engine plans routes on the map company's
 * servers and guides by GPS with its native renderer, none of which can be had here. This one
 * plans a straight route between the points it is given and reports it to its listeners on the
 * main thread: initialised once a listener is added, the route once asked for, and a guidance
 * line naming the distance once navigation starts.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<NaviLatLng> route = new ArrayList<>();
    private int nextRouteId = 1;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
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

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        return plan(points);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>(from.subList(0, 1));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        return plan(points);
    }

    private boolean plan(List<NaviLatLng> points) {
        route.clear();
        route.addAll(points);
        final int[] ids = {nextRouteId++};
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCalculateRouteSuccess(ids);
                }
            });
        }
        return true;
    }

    /** Starts guidance along the last planned route (type 1 GPS, 2 emulated). */
    public boolean startNavi(int type) {
        if (route.size() < 2) {
            return false;
        }
        navigating = true;
        final String text = "全程" + Math.round(length()) + "米，开始导航";
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetNavigationText(text);
                }
            });
        }
        return true;
    }

    /** Metres along the planned route. */
    private double length() {
        double metres = 0;
        float[] result = new float[1];
        for (int i = 1; i < route.size(); i++) {
            NaviLatLng a = route.get(i - 1);
            NaviLatLng b = route.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
            metres += result[0];
        }
        return metres;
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
        stopNavi();
        listeners.clear();
        route.clear();
    }
}
