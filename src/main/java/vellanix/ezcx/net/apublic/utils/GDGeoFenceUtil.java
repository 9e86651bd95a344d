/*
 * Wraps one shared GeoFenceClient for circular geofences keyed by a custom id. initGeoFenceClient
 * must run first: it builds the client, points its pending intent at GEOFENCE_BROADCAST_ACTION and
 * sets activation action 3. addGeoFence skips ids that are already registered, and the String
 * overload of removeGeoFence removes the first fence with that id. setGeoFenceListener only logs
 * creation results. The no-argument removeGeoFence drops every fence and nulls the client, so init
 * is needed again before any other call.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;

import java.util.List;

public class GDGeoFenceUtil {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    static volatile GDGeoFenceUtil instance;
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private GeoFenceClient geoFenceClient;

    private GDGeoFenceUtil() {
    }

    public static GDGeoFenceUtil getInstance() {
        if (instance == null) {
            synchronized (GDGeoFenceUtil.class) {
                if (instance == null) {
                    instance = new GDGeoFenceUtil();
                }
            }
        }
        return instance;
    }
    public void initGeoFenceClient(Context context) {
        // Passes the application context rather than the caller's context.
        geoFenceClient = new GeoFenceClient(context.getApplicationContext());
        geoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        setActivateAction(3);
    }

    public void setActivateAction(int action) {
        geoFenceClient.setActivateAction(action);
    }

    public void addGeoFence(double latitude, double longitude, int radius, String customId) {
        // A linear scan looks for a fence with the same customId, and a match returns without
        // adding, so calling this twice with one id registers one fence. customId must be non-null
        // because equals is called on it.
        List<GeoFence> geofenceList = geoFenceClient.getAllGeoFence();
        boolean isAdd = false;
        for (int i = 0; i < geofenceList.size(); i++) {
            GeoFence geoFence = geofenceList.get(i);
            if (customId.equals(geoFence.getCustomId())) {
                isAdd = true;
                break;
            }
        }
        if(isAdd){
            return;
        }
        DPoint centerPoint = new DPoint();
        //设置中心点纬度
        centerPoint.setLatitude(latitude);
        //设置中心点经度
        centerPoint.setLongitude(longitude);
        //创建一个圆形围栏
        geoFenceClient.addGeoFence(centerPoint, radius, customId);
    }

    public void removeGeoFence() {
        if(geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
            // Because the client is nulled, later add, setActivateAction and listener calls need a
            // fresh initGeoFenceClient.
            geoFenceClient = null;
        }
    }

    public void removeGeoFence(String customId){
        List<GeoFence> geofenceList = geoFenceClient.getAllGeoFence();
        for (int i = 0; i < geofenceList.size(); i++) {
            GeoFence geoFence = geofenceList.get(i);
            if (customId.equals(geoFence.getCustomId())) {
                removeGeoFence(geofenceList.get(i));
                break;
            }
        }
    }

    public void removeGeoFence(GeoFence geoFence){
        if(geoFenceClient != null) {
            geoFenceClient.removeGeoFence(geoFence);
        }
    }

    public void setGeoFenceListener(){
        //创建回调监听
        GeoFenceListener fenceListener = new GeoFenceListener() {

            @Override
            public void onGeoFenceCreateFinished(
                    List<GeoFence> geoFenceList, int errorCode,
                    String customId) {
                // Error code 0 is the success case, which logs every created fence's customId; any
                // other code logs a single failure line.
                if (errorCode == 0) {
                    for (GeoFence geoFence : geoFenceList) {
                        Log.e("GeoFenceListener", "CustomId:" + geoFence.getCustomId());
                    }
                } else {
                    Log.e("GeoFenceListener", "添加围栏失败");
                }
            }
        };

        geoFenceClient.setGeoFenceListener(fenceListener);
    }
}
