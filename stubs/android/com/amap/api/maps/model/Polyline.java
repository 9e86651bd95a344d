/*
 * Stand-in for the AMap (Gaode) map SDK: a line through points on the map.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final OverlayHost host;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /**
     * Stand-in detail: lines are made by AMap.addPolyline, which copies the options' points.
     */
    public Polyline(PolylineOptions options, OverlayHost host) {
        this.host = host;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.width = options.width;
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        host.overlayRemoved(this);
    }
}
