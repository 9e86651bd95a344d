/*
 * Stand-in for the AMap (Gaode) search SDK: finds the address at a point, and the point of an
 * address. A search runs on a worker thread against the (reverse) geocoding endpoint of the server
 * StubWebService names and answers on the main thread: code 1000 with the answer, 1804 when the
 * server cannot be reached, 1901 when it rejects the query.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubWebService;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only the asynchronous searches; the SDK's class also has the blocking getFromLocation and
 * getFromLocationName, which throw AMapException.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                try {
                    // Only the query's point goes to the server, unlike the SDK, which also
                    // searches within the radius a reverse-geocoding query gives.
                    JSONObject reply = StubWebService.get("geocode/regeo",
                            "location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude());
                    JSONObject regeocode = reply.optJSONObject("regeocode");
                    if ("1".equals(reply.optString("status")) && regeocode != null) {
                        JSONObject component = regeocode.optJSONObject("addressComponent");
                        if (component == null) {
                            component = new JSONObject();
                        }
                        // Only the formatted address, the region names and codes and the nearby
                        // places are filled in; the SDK's answer can also give roads, crossroads
                        // and street numbers.
                        result = new RegeocodeResult(query, new RegeocodeAddress(regeocode.optString("formatted_address"),
                                component.optString("province"), component.optString("city"),
                                component.optString("citycode"), component.optString("district"),
                                component.optString("adcode"), StubWebService.toPoiItems(regeocode.optJSONArray("pois"))));
                        code = SUCCESS;
                    } else {
                        code = StubWebService.CODE_INVALID_PARAMS;
                    }
                } catch (Exception e) {
                    code = StubWebService.CODE_NETWORK_ERROR;
                }
                answer(true, result, null, code);
            }
        }, "GeocodeSearch").start();
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code;
                try {
                    JSONObject reply = StubWebService.get("geocode/geo", "address", query.getLocationName(), "city", query.getCity());
                    JSONArray geocodes = reply.optJSONArray("geocodes");
                    if ("1".equals(reply.optString("status")) && geocodes != null) {
                        List<GeocodeAddress> found = new ArrayList<>();
                        for (int i = 0; i < geocodes.length(); i++) {
                            JSONObject geocode = geocodes.getJSONObject(i);
                            String[] location = geocode.optString("location", "0,0").split(",");
                            found.add(new GeocodeAddress(geocode.optString("formatted_address"),
                                    new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]))));
                        }
                        result = new GeocodeResult(query, found);
                        code = SUCCESS;
                    } else {
                        code = StubWebService.CODE_INVALID_PARAMS;
                    }
                } catch (Exception e) {
                    code = StubWebService.CODE_NETWORK_ERROR;
                }
                answer(false, null, result, code);
            }
        }, "GeocodeSearch").start();
    }

    /**
     * Hands a search's answer to the listener on the main thread: the address at a point
     * (regeocode true) or the points of an address.
     */
    private void answer(final boolean regeocode, final RegeocodeResult address, final GeocodeResult points, final int rCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener current = listener;
                if (current != null && regeocode) {
                    current.onRegeocodeSearched(address, rCode);
                } else if (current != null) {
                    current.onGeocodeSearched(points, rCode);
                }
            }
        });
    }
}
