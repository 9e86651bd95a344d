/*
 * Stand-in for the helper that comes with the AMap (Gaode) SDK's samples: converts a search
 * point to a map point.
 */
package com.amap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    private AMapUtil() {
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
