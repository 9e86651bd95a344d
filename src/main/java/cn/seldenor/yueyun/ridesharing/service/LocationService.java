/*
 * Tracks the device every three seconds with GDLocationUtil and appends each good fix, as JSON, to
 * a Redis list keyed by the current stroke id. onStart reads the stroke id and restarts locating.
 * The listener fills the shared map under the LocationService.class lock and hands the JSON to a
 * fresh LocationTask thread. Each task opens the Jedis connection lazily and pushes under the
 * service-instance lock, which requestRedis also takes when it closes the connection. onDestroy
 * stops locating and closes the connection off the main thread.
 */
package cn.seldenor.yueyun.ridesharing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;

import redis.clients.jedis.Jedis;

public class LocationService extends Service {
    private String mStrokeId;
    private Jedis jedis;
    private GDLocationUtil mGDLocationUtil;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A restarted service can receive a null intent; the stroke id from the previous start is
        // then kept.
        if (intent != null) {
            mStrokeId = intent.getStringExtra("stroke_id");
        }
        // Stopping the old helper first means repeated starts leave only one location source
        // feeding the listener.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.stopLocation();
        }
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new LocationListener());
        // 3 * 1000 gives a 3000 ms interval between fixes.
        mGDLocationUtil.setLocationOptions(3 * 1000, true, false);
        mGDLocationUtil.startLocation();//开始定位
        Log.e("jedis", "LocationService启动了");
    }



    /**
     * Closing happens on its own thread under the same instance lock that LocationTask holds, so
     * it waits for any push in progress; the next task finds jedis null and reconnects.
     */
    private void requestRedis() {
        new Thread() {
            public void run() {
                synchronized (LocationService.this) {
                    if (jedis != null) {
                        jedis.close();
                        jedis = null;
                    }
                }
            }
        }.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGDLocationUtil != null) {
            Log.e("jedis", "LocationService关闭了");
            // 关闭定位
            mGDLocationUtil.stopLocation();
        }

        requestRedis();
        // Clearing the field does not stop a task thread that is already running; it finishes its
        // push under the lock.
        task = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    Map<String, Object> map = new ArrayMap<>();
    private LocationTask task;

    private class LocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Fixes with a non-zero error code are dropped, so only successful fixes are stored.
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                return;
            }
            // This lock is the class object, not the instance that LocationTask and requestRedis
            // lock, so it guards only the map and the task field.
            synchronized (LocationService.class) {
                if (map.size() > 0) {
                    map.clear();
                }
                map.put("address", aMapLocation.getAddress());
                map.put("cityCode", aMapLocation.getCityCode());
                map.put("lat", aMapLocation.getLatitude());
                map.put("lon", aMapLocation.getLongitude());
                // The timestamp is in whole seconds, e.g. 1500000000123 ms becomes 1500000000.
                map.put("timestamp", System.currentTimeMillis() / 1000);
                String json = new Gson().toJson(map);
                Log.e("jedis", "位置信息---" + json);
                // 线程只能启动一次，已启动过则新建
                if (task == null || task.getState() != Thread.State.NEW) {
                    // Because a started thread is never NEW again, nearly every fix gets its own
                    // thread; these threads then queue on the instance lock.
                    task = new LocationTask();
                }
                task.setLocation(json);
                task.start();
            }
        }
    }

    class LocationTask extends Thread {
        private String json;

        /**
         * Must be called before start(), since run() reads the json field once.
         */
        private void setLocation(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            synchronized (LocationService.this) {
            try {
                if (jedis == null) {
                    Log.e("jedis", "创建了");
                    // A non-numeric port makes parseInt throw, which the catch below handles like
                    // any other connection failure.
                    jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                    jedis.auth("REDIS_PASSWORD");
                    // The connection works in database index 3.
                    jedis.select(3);
                }
                if (jedis != null) {
                    // Each point is appended to the end of the list; if no stroke id was ever
                    // received, string concatenation turns it into the key suffix "null".
                    jedis.rpush(NetConfig.redis_perfix + "stroke_location_" + mStrokeId, json);
                    // The track is kept for a day (seconds); the key exists once the first point is in.
                    jedis.expire(NetConfig.redis_perfix + "stroke_location_" + mStrokeId, 24 * 3600);
                    Log.e("jedis", "上传位置信息---" + json);

                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e("jedisException", e.getMessage());
                }
                // On any failure the connection is discarded so the next fix reconnects; the point
                // that failed is not retried.
                requestRedis();
            }
            }
        }
    }
}
