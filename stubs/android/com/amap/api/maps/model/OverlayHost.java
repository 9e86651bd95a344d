/*
 * Stand-in for the AMap (Gaode) map SDK, which needs a device and its native renderer: how the
 * overlays (markers, circles, polylines) talk to the map they are on. Not part of the real SDK's
 * public API; the stand-in's AMap implements it.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

public interface OverlayHost {
    /** Something on the map changed and it needs drawing again. */
    void overlayChanged();

    /** The overlay (a Marker, Circle or Polyline) leaves the map. */
    void overlayRemoved(Object overlay);

    /** Shows the info window of marker (replacing any other), or hides it when shown is false. */
    void infoWindow(Marker marker, boolean shown);

    boolean isInfoWindowShown(Marker marker);

    /** The screen pixel of a point, with the camera as it is now. */
    Point toScreenLocation(LatLng point);

    /** The point under a screen pixel, with the camera as it is now. */
    LatLng fromScreenLocation(Point pixel);
}
