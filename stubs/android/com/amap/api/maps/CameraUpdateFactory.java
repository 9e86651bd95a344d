/*
 * Stand-in for the AMap (Gaode) map SDK: makes camera changes.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Looks at latLng, keeping the zoom. */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, null, 0);
    }

    /** Looks at latLng at the zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /** Zooms to the level (kept between the map's smallest and largest), keeping the target. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, null, 0);
    }

    /**
     * Shows the whole box, padding pixels inside each edge of the map view.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, bounds, padding);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return changeLatLng(latLng);
    }

    /**
     * Shows the whole box inside the given margins (pixels). Stand-in detail: the box is fitted
     * inside the widest of the four margins on every side.
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(null, Float.NaN, bounds, Math.max(Math.max(left, right), Math.max(top, bottom)));
    }

    /** Moves the camera by pixels on screen (right and down are positive). */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(xPixel, yPixel);
    }

    /** Turns the map to the bearing (degrees). */
    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(bearing);
    }
}
