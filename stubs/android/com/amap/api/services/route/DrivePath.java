/*
 * Stand-in for the AMap (Gaode) search SDK: one driving route, as stretches (steps).
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final float tolls;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, float tolls, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.tolls = tolls;
        this.steps = steps;
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    /** In yuan. */
    public float getTolls() {
        return tolls;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
