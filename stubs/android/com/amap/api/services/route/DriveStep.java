/*
 * Stand-in for the AMap (Gaode) search SDK: one stretch of a driving route.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** The points the stretch runs through, in driving order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
