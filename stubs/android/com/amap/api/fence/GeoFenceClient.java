/*
 * Stand-in for the AMap (Gaode) geofence SDK. It watches the device location (DeviceLocation)
 * every few seconds. It reports after fences are added, and again whenever where the device
 * stands to a fence changes in a way the activate action asks for; each report is one broadcast
 * per fence with that fence's status: the broadcast carries the action given to
 * createPendingIntent and the fence under "fence".
 */
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;
import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    /** How often the device location is checked, in milliseconds. */
    public static final long CHECK_INTERVAL = 2000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> mFences = new ArrayList<>();
    private final List<GeoFence> mReported = new ArrayList<>();
    private String mAction;
    private int mActivateAction = GEOFENCE_IN;
    private GeoFenceListener mListener;
    private int mNextId = 1;
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            checkFences();
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public GeoFenceClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void createPendingIntent(String action) {
        mAction = action;
    }

    public void setActivateAction(int action) {
        mActivateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        mListener = listener;
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(mFences);
    }

    public void addGeoFence(DPoint center, float radius, final String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(mNextId++), customId, center, radius);
        mFences.add(fence);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    List<GeoFence> created = new ArrayList<>();
                    created.add(fence);
                    mListener.onGeoFenceCreateFinished(created, 0, customId);
                }
            }
        });
        mHandler.removeCallbacks(mCheck);
        mHandler.post(mCheck);
    }

    public boolean removeGeoFence(GeoFence fence) {
        mReported.remove(fence);
        boolean removed = mFences.remove(fence);
        if (mFences.isEmpty()) {
            mHandler.removeCallbacks(mCheck);
        }
        return removed;
    }

    public void removeGeoFence() {
        mFences.clear();
        mReported.clear();
        mHandler.removeCallbacks(mCheck);
    }

    private void checkFences() {
        DPoint here = DeviceLocation.current();
        if (here == null) {
            return;
        }
        boolean report = false;
        for (GeoFence fence : mFences) {
            float distance = AMapUtils.calculateLineDistance(
                    new LatLng(here.getLatitude(), here.getLongitude()),
                    new LatLng(fence.getCenter().getLatitude(), fence.getCenter().getLongitude()));
            // This stub only ever sets STATUS_IN or STATUS_OUT, so GEOFENCE_STAYED in the activate
            // action never triggers a report. The AMap SDK can report a stay inside a fence when
            // GEOFENCE_STAYED is set.
            int status = distance <= fence.getRadius() ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            int event = status == GeoFence.STATUS_IN ? GEOFENCE_IN : GEOFENCE_OUT;
            if (!mReported.contains(fence)) {
                mReported.add(fence);
                report = true;
            } else if (fence.getStatus() != status && (mActivateAction & event) != 0) {
                report = true;
            }
            fence.setStatus(status);
        }
        if (report) {
            for (GeoFence fence : mFences) {
                broadcast(fence);
            }
        }
    }

    private void broadcast(GeoFence fence) {
        if (mAction == null) {
            return;
        }
        // A broadcast hands the receiver its own copy, as parcelling would.
        GeoFence copy = new GeoFence(fence.getFenceId(), fence.getCustomId(), fence.getCenter(), fence.getRadius());
        copy.setStatus(fence.getStatus());
        Bundle bundle = new Bundle();
        bundle.putParcelable("fence", copy);
        bundle.putString("customId", fence.getCustomId());
        bundle.putString("fenceid", fence.getFenceId());
        bundle.putInt("event", fence.getStatus());
        Intent intent = new Intent(mAction);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
