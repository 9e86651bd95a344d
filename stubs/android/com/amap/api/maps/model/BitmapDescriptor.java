/*
 * Stand-in for the AMap (Gaode) map SDK: the picture of a marker, either a bitmap or a drawable
 * resource that the map view loads when it draws.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The bitmap this descriptor was made from, or null when it names a resource (or was made
     * from no bitmap).
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stand-in detail: the drawable resource this descriptor was made from, 0 when it was made
     * from a bitmap. The map view loads it with its own resources.
     */
    public int getResourceId() {
        return resourceId;
    }
}
