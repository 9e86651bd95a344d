/*
 * Stand-in for the AMap (Gaode) search SDK: finds the users (drivers) whose uploaded positions
 * are near a point. One shared instance; destroy() drops it and its listeners. A search runs on
 * a worker thread against the server StubWebService names (nearby/around) and every listener
 * registered when the answer comes hears it on the main thread: code 1000 with the users, 1804
 * when the server cannot be reached, 1901 when it rejects the query.
 */
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StubWebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NearbySearch {
    /** Coordinates of the map (the only kind the stand-in's server knows). */
    public static final int AMAP = 1;
    private static final int SUCCESS = 1000;
    /** The most users one search returns. */
    private static final int LIMIT = 30;

    private static NearbySearch instance;

    public interface NearbyListener {
        void onUserInfoCleared(int resultCode);

        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);
    }

    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int coordType = AMAP;
        private int radius = 1000;
        private int timeRange = 1800;
        private NearbySearchFunctionType type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH;

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public LatLonPoint getCenterPoint() {
            return centerPoint;
        }

        public void setCoordType(int coordType) {
            this.coordType = coordType;
        }

        public int getCoordType() {
            return coordType;
        }

        /** In metres. */
        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getRadius() {
            return radius;
        }

        /**
         * In seconds: how recent an upload must be. The stand-in's server keeps each driver's
         * last position without a time, so every known position counts.
         */
        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public int getTimeRange() {
            return timeRange;
        }

        /**
         * How distance is measured. The stand-in's server measures straight-line distance.
         */
        public void setType(NearbySearchFunctionType type) {
            this.type = type;
        }

        public NearbySearchFunctionType getType() {
            return type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new CopyOnWriteArrayList<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    /** Drops the shared instance; its listeners hear no more answers. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addNearbyListener(NearbyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    public void searchNearbyInfoAsyn(final NearbyQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NearbySearchResult result = null;
                int code;
                try {
                    LatLonPoint center = query.centerPoint;
                    JSONObject reply = StubWebService.get("nearby/around",
                            "center", center.getLongitude() + "," + center.getLatitude(),
                            "radius", String.valueOf(query.radius),
                            "limit", String.valueOf(LIMIT));
                    if ("1".equals(reply.optString("status"))) {
                        result = new NearbySearchResult(toNearbyInfos(reply.optJSONArray("datas")));
                        code = SUCCESS;
                    } else {
                        code = StubWebService.CODE_INVALID_PARAMS;
                    }
                } catch (Exception e) {
                    code = StubWebService.CODE_NETWORK_ERROR;
                }
                final NearbySearchResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NearbyListener listener : listeners) {
                            listener.onNearbyInfoSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "NearbySearch").start();
    }

    /** Users of a reply ({"userid","location":"lon,lat",...}). */
    private static List<NearbyInfo> toNearbyInfos(JSONArray datas) {
        List<NearbyInfo> infos = new ArrayList<>();
        for (int i = 0; datas != null && i < datas.length(); i++) {
            JSONObject data = datas.optJSONObject(i);
            String[] location = data.optString("location", "0,0").split(",");
            infos.add(new NearbyInfo(data.optString("userid"),
                    new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]))));
        }
        return infos;
    }
}
