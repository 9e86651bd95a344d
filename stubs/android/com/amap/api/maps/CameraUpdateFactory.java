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

    /** Looks at latLng, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return changeLatLng(latLng);
    }

    /** Looks at latLng from the zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /** Turns the map to the bearing (degrees). */
    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(bearing);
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
}
