/*
 * Stand-in for the AMap (Gaode) search SDK: finds the address at a point. The search runs on a
 * worker thread against the reverse-geocoding endpoint of the server StubWebService names and
 * answers on the main thread: code 1000 with the address, 1804 when the server cannot be
 * reached, 1901 when it rejects the query.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubWebService;

import org.json.JSONObject;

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
                    JSONObject reply = StubWebService.get("geocode/regeo",
                            "location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude());
                    JSONObject regeocode = reply.optJSONObject("regeocode");
                    if ("1".equals(reply.optString("status")) && regeocode != null) {
                        JSONObject component = regeocode.optJSONObject("addressComponent");
                        if (component == null) {
                            component = new JSONObject();
                        }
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
                final RegeocodeResult answer = result;
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGeocodeSearchListener current = listener;
                        if (current != null) {
                            current.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
