/*
 * Stand-in for the AMap (Gaode) location SDK, which needs GPS and the map company's servers. The
 * fix is the device's (DeviceLocation); its address comes from the reverse-geocoding endpoint of
 * the server StubWebService names. After startLocation the listeners hear results on the main
 * looper: one when the option says once, else one every interval until stopLocation. With no
 * fix the result has error code 12; when the address cannot be fetched the fix comes without it.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubWebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    /** The error code of a result without a fix (no location permission or no fix). */
    private static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** Bumped by every start and stop, so results of an earlier run are dropped. */
    private int run;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    /** Starts (or starts over) locating; call it on the main thread. */
    public void startLocation() {
        final int current = ++run;
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate(current);
            }
        });
    }

    public void stopLocation() {
        run++;
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void locate(final int current) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = currentLocation();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(current, location);
                    }
                });
            }
        }, "AMapLocationClient").start();
    }

    private void deliver(final int current, AMapLocation location) {
        if (current != run || !started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current == run && started) {
                        locate(current);
                    }
                }
            }, option.getInterval());
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    /** The device's fix with its address (worker thread). */
    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        DPoint fix = DeviceLocation.current();
        if (fix == null) {
            location.setError(ERROR_NO_FIX, "缺少定位权限");
            return location;
        }
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        try {
            JSONObject reply = StubWebService.get("geocode/regeo", "location", fix.getLongitude() + "," + fix.getLatitude());
            JSONObject regeocode = reply.optJSONObject("regeocode");
            if ("1".equals(reply.optString("status")) && regeocode != null) {
                JSONObject component = regeocode.optJSONObject("addressComponent");
                if (component == null) {
                    component = new JSONObject();
                }
                JSONArray pois = regeocode.optJSONArray("pois");
                JSONObject poi = pois == null ? null : pois.optJSONObject(0);
                location.setAddress(regeocode.optString("formatted_address"), component.optString("province"),
                        component.optString("city"), component.optString("citycode"), component.optString("district"),
                        component.optString("adcode"), poi == null ? "" : poi.optString("name"));
            }
        } catch (Exception e) {
            // No address: the fix is reported without one.
        }
        return location;
    }
}
