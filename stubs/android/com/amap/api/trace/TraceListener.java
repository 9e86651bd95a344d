/*
 * Stand-in for the AMap (Gaode) trace SDK, which corrects a recorded track on the map
 * company's servers: hears the corrected track.
 */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineId, String errorInfo);

    void onTraceProcessing(int lineId, int index, List<LatLng> segments);

    void onFinished(int lineId, List<LatLng> linePoints, int distance, int waitingTime);
}
