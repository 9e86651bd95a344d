/*
 * Stand-in for the AMap (Gaode) trace SDK, which corrects a recorded track on the map
 * company's servers: the stand-in takes the recorded points as they are and
 * reports them with the length of the line through them (no waiting time), on the main thread.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    public static final int TYPE_AMAP = 1;
    private static final LBSTraceClient INSTANCE = new LBSTraceClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LBSTraceClient getInstance(Context context) {
        return INSTANCE;
    }

    public void queryProcessedTrace(final int lineId, List<TraceLocation> locations, int type, final TraceListener listener) {
        final List<LatLng> points = new ArrayList<>();
        float length = 0;
        for (TraceLocation location : locations) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            if (!points.isEmpty()) {
                length += AMapUtils.calculateLineDistance(points.get(points.size() - 1), point);
            }
            points.add(point);
        }
        final int distance = Math.round(length);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(lineId, points, distance, 0);
            }
        });
    }
}
