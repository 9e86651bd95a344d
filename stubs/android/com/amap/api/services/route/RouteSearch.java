/*
 * Stand-in for the AMap (Gaode) search SDK, which plans routes on the map company's servers:
 * plans driving routes. The search runs on a worker thread against the server StubWebService
 * names (direction/driving) and answers on the main thread: code 1000 with the routes, 1804 when
 * the server cannot be reached, 1901 when it rejects the query. The stand-in's server plans
 * straight from start to destination; the mode, through points and avoided areas and roads of a
 * query are not sent.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StubWebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only driving routes are planned here, so onBusRouteSearched, onWalkRouteSearched and
 * onRideRouteSearched are never called. The AMap SDK has its own calls that search bus, walking
 * and riding routes and answer through those methods.
 */
public class RouteSearch {
    public static final int DrivingDefault = 0;
    private static final int SUCCESS = 1000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DriveRouteResult result = null;
                int code;
                try {
                    LatLonPoint from = query.getFromAndTo().getFrom();
                    LatLonPoint to = query.getFromAndTo().getTo();
                    JSONObject reply = StubWebService.get("direction/driving",
                            "origin", from.getLongitude() + "," + from.getLatitude(),
                            "destination", to.getLongitude() + "," + to.getLatitude());
                    JSONObject route = reply.optJSONObject("route");
                    if ("1".equals(reply.optString("status")) && route != null) {
                        result = new DriveRouteResult(from, to, toPaths(route.optJSONArray("paths")));
                        code = SUCCESS;
                    } else {
                        code = StubWebService.CODE_INVALID_PARAMS;
                    }
                } catch (Exception e) {
                    code = StubWebService.CODE_NETWORK_ERROR;
                }
                final DriveRouteResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnRouteSearchListener current = listener;
                        if (current != null) {
                            current.onDriveRouteSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "RouteSearch").start();
    }

    /**
     * Routes of a reply: [{"distance","duration","tolls","steps":[{"polyline":"lon,lat;lon,lat"}]}].
     */
    private static List<DrivePath> toPaths(JSONArray paths) {
        List<DrivePath> list = new ArrayList<>();
        for (int i = 0; paths != null && i < paths.length(); i++) {
            JSONObject path = paths.optJSONObject(i);
            List<DriveStep> steps = new ArrayList<>();
            JSONArray stepArray = path.optJSONArray("steps");
            for (int j = 0; stepArray != null && j < stepArray.length(); j++) {
                List<LatLonPoint> points = new ArrayList<>();
                for (String pair : stepArray.optJSONObject(j).optString("polyline").split(";")) {
                    String[] lonLat = pair.split(",");
                    if (lonLat.length == 2) {
                        points.add(new LatLonPoint(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim())));
                    }
                }
                steps.add(new DriveStep(points));
            }
            list.add(new DrivePath((float) path.optDouble("distance", 0), path.optLong("duration", 0),
                    (float) path.optDouble("tolls", 0), steps));
        }
        return list;
    }
}
