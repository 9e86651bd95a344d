/*
 * Stand-in for the AMap (Gaode) navigation SDK, whose route engine, voice and map renderer need
 * the device and the map company's servers: it reports itself ready, accepts a route between the
 * given points and starts guidance, answering on the main thread; it draws and speaks nothing.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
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
        listeners.add(listener);
        handler.post(new Runnable() {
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

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(!from.isEmpty() && !to.isEmpty());
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from != null && to != null);
    }

    private boolean calculate(boolean valid) {
        if (!valid) {
            return false;
        }
        final int[] ids = {nextRouteId++};
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCalculateRouteSuccess(ids);
                }
            });
        }
        return true;
    }

    /** Starts guidance along the last route (type 1 real, 2 emulated). */
    public boolean startNavi(int type) {
        navigating = true;
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }
}
