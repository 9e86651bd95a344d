/*
 * Stand-in for the AMap (Gaode) map SDK: a marker that moves along a line of points at an even
 * speed over a total time. The marker is added to the map by the first setPoints; the move runs
 * on the main looper's clock. The stand-in does not turn the marker along the way.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    /** Time between steps of the move, in milliseconds. */
    private static final long FRAME = 30;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Marker marker;
    private volatile BitmapDescriptor descriptor;
    private volatile List<LatLng> points = new ArrayList<>();
    private volatile long totalDuration = 10000;
    private Runnable moving;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        Marker current = marker;
        if (current != null) {
            current.setIcon(descriptor);
        }
    }

    /**
     * The line to move along: stops any move and puts the marker on its first point (adding the
     * marker to the map the first time).
     */
    public synchronized void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        stopMove();
        if (this.points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(this.points.get(0));
        }
    }

    /** In seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds * 1000L;
    }

    /** In seconds. */
    public int getTotalDuration() {
        return (int) (totalDuration / 1000);
    }

    /** Takes the marker off the map (a later setPoints adds a new one). */
    public synchronized void removeMarker() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Moves the marker from the first point to the last over the total duration (a line of one
     * point does not move). Starting again starts over from the first point.
     */
    public void startSmoothMove() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin();
            }
        });
    }

    public Marker getMarker() {
        return marker;
    }

    private synchronized void stopMove() {
        if (moving != null) {
            handler.removeCallbacks(moving);
            moving = null;
        }
    }

    private synchronized void begin() {
        stopMove();
        final Marker moved = marker;
        final List<LatLng> line = points;
        if (moved == null || line.size() < 2) {
            return;
        }
        final double[] along = new double[line.size()];
        for (int i = 1; i < line.size(); i++) {
            along[i] = along[i - 1] + AMapUtils.calculateLineDistance(line.get(i - 1), line.get(i));
        }
        final double length = along[along.length - 1];
        final long duration = totalDuration;
        final long start = SystemClock.uptimeMillis();
        moving = new Runnable() {
            @Override
            public void run() {
                synchronized (SmoothMoveMarker.this) {
                    if (moving != this || moved.isRemoved()) {
                        return;
                    }
                    double t = duration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - start) / (double) duration);
                    moved.setPosition(pointAt(line, along, length * t));
                    if (t < 1) {
                        handler.postDelayed(this, FRAME);
                    } else {
                        moving = null;
                    }
                }
            }
        };
        moving.run();
    }

    /** The point distance metres along the line. */
    private static LatLng pointAt(List<LatLng> line, double[] along, double distance) {
        for (int i = 1; i < line.size(); i++) {
            if (distance <= along[i] || i == line.size() - 1) {
                double segment = along[i] - along[i - 1];
                double f = segment <= 0 ? 1 : Math.max(0, Math.min(1, (distance - along[i - 1]) / segment));
                LatLng a = line.get(i - 1);
                LatLng b = line.get(i);
                return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
            }
        }
        return line.get(line.size() - 1);
    }
}
