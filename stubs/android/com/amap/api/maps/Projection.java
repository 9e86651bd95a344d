/*
 * Stand-in for the AMap (Gaode) map SDK: turns points into pixels of the map view and back, for
 * the camera as it is at the time of the call. The stand-in projects linearly: the camera target
 * is the centre of the view, north is up, and one degree (of latitude or longitude) is
 * 256 * 2^zoom / 360 density-independent pixels.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class Projection {
    /** Metres in one degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320d;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double x = map.viewWidth() / 2d + (point.longitude - camera.target.longitude) * scale;
        double y = map.viewHeight() / 2d - (point.latitude - camera.target.latitude) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point pixel) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (pixel.y - map.viewHeight() / 2d) / scale,
                camera.target.longitude + (pixel.x - map.viewWidth() / 2d) / scale);
    }

    /** Pixels a length in metres takes on screen at the current zoom. */
    float metresToPixels(double metres) {
        return (float) (metres / METRES_PER_DEGREE * pixelsPerDegree(map.getCameraPosition().zoom));
    }

    /**
     * The largest zoom at which the box fits inside the view less padding on each side; fallback
     * when the view has no size yet.
     */
    float zoomToFit(LatLngBounds bounds, int padding, float fallback) {
        double width = map.viewWidth() - 2d * padding;
        double height = map.viewHeight() - 2d * padding;
        if (width <= 0 || height <= 0) {
            return fallback;
        }
        double spanLon = Math.max(1e-7, bounds.northeast.longitude - bounds.southwest.longitude);
        double spanLat = Math.max(1e-7, bounds.northeast.latitude - bounds.southwest.latitude);
        double needed = Math.min(width / spanLon, height / spanLat);
        double zoom = Math.log(needed * 360d / (256d * map.density())) / Math.log(2);
        return AMap.clampZoom((float) zoom);
    }

    private double pixelsPerDegree(float zoom) {
        return 256d * Math.pow(2, zoom) / 360d * map.density();
    }
}
