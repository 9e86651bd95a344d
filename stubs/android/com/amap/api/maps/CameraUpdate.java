/*
 * Stand-in for the AMap (Gaode) map SDK: a change of the map camera, made by
 * CameraUpdateFactory and applied by AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;
    private final float scrollX;
    private final float scrollY;
    private float bearing = Float.NaN;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
        this.scrollX = 0;
        this.scrollY = 0;
    }

    CameraUpdate(float scrollX, float scrollY) {
        this.target = null;
        this.zoom = Float.NaN;
        this.bounds = null;
        this.padding = 0;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /** Turns the map to the bearing (degrees), keeping the rest. */
    CameraUpdate(float bearing) {
        this(null, Float.NaN, null, 0);
        this.bearing = bearing;
    }

    /**
     * The camera after this change. target null keeps the target, zoom NaN keeps the zoom; bounds
     * centre the camera on the box and pick the largest zoom that shows it inside the padding.
     */
    CameraPosition apply(CameraPosition camera, Projection projection) {
        if (bounds != null) {
            LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(centre, projection.zoomToFit(bounds, padding, camera.zoom), camera.tilt, camera.bearing);
        }
        if (scrollX != 0 || scrollY != 0) {
            android.graphics.Point centre = projection.toScreenLocation(camera.target);
            LatLng moved = projection.fromScreenLocation(new android.graphics.Point(Math.round(centre.x + scrollX), Math.round(centre.y + scrollY)));
            return new CameraPosition(moved, camera.zoom, camera.tilt, camera.bearing);
        }
        return new CameraPosition(target == null ? camera.target : target,
                Float.isNaN(zoom) ? camera.zoom : AMap.clampZoom(zoom), camera.tilt, Float.isNaN(bearing) ? camera.bearing : bearing);
    }
}
