/*
 * Stand-in for the AMap (Gaode) navigation SDK, which needs the device's GPS and the map
 * company's servers: a planned route, its start, steps, length (m) and time (s).
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<AMapNaviStep> steps;
    final int length;
    final int time;

    public AMapNaviPath(List<AMapNaviStep> steps, int length, int time) {
        this.steps = steps;
        this.length = length;
        this.time = time;
    }

    public NaviLatLng getStartPoint() {
        return steps.get(0).getCoords().get(0);
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getAllLength() {
        return length;
    }

    public int getAllTime() {
        return time;
    }
}
