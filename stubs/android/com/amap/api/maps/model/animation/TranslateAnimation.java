/*
 * Stand-in for the AMap (Gaode) map SDK: moves a marker from where it is towards a target point;
 * the interpolator's value gives how far along it is (0 at the start, 1 at the target).
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
