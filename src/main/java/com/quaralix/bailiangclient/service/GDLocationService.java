/*
 * Runs a background location loop for the signed-in user. Once configuration loads, it starts AMap
 * location updates and writes each successful fix into shared preferences and the shared
 * App.mWsLocationBean. When a non-zero uid is stored, it also hands a task to a single-thread
 * executor that appends the fix as JSON to a Redis list. The Jedis connection is opened lazily by
 * that task, dropped after any error, and closed on a separate thread in onDestroy. An
 * EventStopBean posted on the EventBus stops the service.
 */
package com.quaralix.bailiangclient.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.presenter.GetConfigurationPresenter;
import com.quaralix.bailiangclient.presenter.view.ConfigView;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventStopBean;
import vellanix.ezcx.net.apublic.model.entity.WsLocationBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import redis.clients.jedis.Jedis;

public class GDLocationService extends Service implements ConfigView {
    private GDLocationUtil mGDLocationUtil;
    /**
     * Single-thread executor, so Redis pushes from successive fixes run one after another on the
     * same worker thread.
     */
    private ExecutorService locationService;
    /**
     * One instance reused for every fix; the executor calls its run method directly, so the Thread
     * itself is never started.
     */
    private LocationTask locationTask;
    /**
     * Shared by the executor task and the closing thread in requestRedis; null means the next push
     * must reconnect.
     */
    private Jedis jedis;

    private String uid;
    private AlertDialog.Builder builder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // The service is passed in as its ConfigView, so location work starts only through
        // getConfigSuccess; until then the executor, task and location utility stay null.
        GetConfigurationPresenter presenter = new GetConfigurationPresenter(this, this);
        presenter.getConfigInfo();
        presenter.getEncryptstate();
    }

    @Override
    public void getConfigSuccess() {
        // Created here rather than in onCreate, so a location callback can only arrive once the
        // executor it uses already exists.
        locationService = Executors.newSingleThreadExecutor();
        locationTask = new LocationTask();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new GlobalLocationListener());
        // The first option evaluates to 6000.
        mGDLocationUtil.setLocationOptions(6 * 1000,
                true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }

        //关闭redis
        requestRedis();

        // Clearing the executor reference does not shut it down.
        if (locationService != null) {
            locationService = null;
        }
        if (locationTask != null) {
            locationTask = null;
        }
    }

    /**
     * Any EventStopBean posted on the bus stops the service on the main thread, which then leads
     * into onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStop(EventStopBean bean) {
        Log.e("---", "stop");
        stopSelf();
    }

    class LocationTask extends Thread {
        @Override
        public void run() {
            // On each run, EXPIRE is called before RPUSH. Because EXPIRE has no effect on a key
            // that does not exist yet, a new list gets its 10-second expiry only on the next run
            // after it has been created.
            try {
                //对象为空，初始化
                if (jedis == null) {
                    // A non-numeric redis_port throws NumberFormatException, which is handled by
                    // the catch below like any connection failure. select(1) switches this
                    // connection to database index 1.
                    jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                    jedis.auth("YOUR_REDIS_PASSWORD");
                    jedis.select(1);
                }

                //对象不为空，做数据压栈
                if (jedis != null) {
                    //设置员工监管队列 10秒过期
                    jedis.expire(NetConfig.redis_perfix + "supervisory_" + SPUtils.get(GDLocationService.this, "uid", 0), 10);
                    //将json字符串根据uid存在redis的list中type为supervisory
                    jedis.rpush(NetConfig.redis_perfix + "supervisory_"
                            + SPUtils.get(GDLocationService.this, "uid", 0), new Gson().toJson(App.mWsLocationBean.getContent()));
                }
            } catch (Exception e) {

                // The message can be null, so logging happens only when there is text.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e("jedisException", e.getMessage());
                }
                // Any failure throws the connection away, so the next fix starts again with a new
                // connection and authentication.
                if (jedis != null) {
                    try {
                        jedis.close();
                    } catch (Exception e1) {

                    } finally {
                        // Nulled even when close fails, so a broken connection is never reused.
                        jedis = null;
                    }
                }
            }
        }
    }

    /**
     * Closes on a new thread because onDestroy runs on the main thread, where Android rejects
     * network I/O.
     */
    private void requestRedis() {
        new Thread() {
            public void run() {

                if (jedis != null) {
                    jedis.close();
                    jedis = null;
                }

            }
        }.start();
    }

    public class GlobalLocationListener implements AMapLocationListener {

        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix with errorCode 0 counts as success; any other code is only logged and does not
            // change any stored values.
            if (amapLocation != null && getApplicationContext() != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    Log.i("Amap", "onLocationChanged:" + amapLocation.toString());
                    //将获取到的经纬度存到SP中
                    SPUtils.put(getApplicationContext(), "lon", amapLocation.getLongitude() + "");
                    SPUtils.put(getApplicationContext(), "lat", amapLocation.getLatitude() + "");
                    SPUtils.put(getApplicationContext(), "city", amapLocation.getCity());
                    SPUtils.put(getApplicationContext(), "citycode", amapLocation.getCityCode());
                    SPUtils.put(getApplicationContext(), "address", amapLocation.getAddress());
                    SPUtils.put(getApplicationContext(), "adcode", amapLocation.getAdCode());
                    SPUtils.put(getApplicationContext(), "poiname", amapLocation.getPoiName());
                    // The Redis payload is filled in only when a user object and the shared bean
                    // both exist; the preferences above are written either way.
                    if (App.getUser_2() != null) {
                        if (App.mWsLocationBean != null) {
                            WsLocationBean.ContentBean content = App.mWsLocationBean.getContent();
                            // Reuses the existing content object when present, so only the fields
                            // set below are overwritten.
                            if (content == null) content = new WsLocationBean.ContentBean();
                            content.setCityCode(amapLocation.getCityCode());
                            content.setLat(amapLocation.getLatitude());
                            content.setLon(amapLocation.getLongitude());
                            // Joined without separators, so province, city, district and POI name
                            // run together in one string.
                            content.setAddress(amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getPoiName());
                            // Stored in whole seconds: 12345678 ms becomes "12345".
                            content.setTimestamp(Long.toString(System.currentTimeMillis() / 1000));
                            App.mWsLocationBean.setContent(content);
                            // Needs phone-state permission; the lint check for it is suppressed on
                            // this method.
                            App.mWsLocationBean.setDeviceno(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                            App.mWsLocationBean.setMethod("realtime");
                            App.mWsLocationBean.setType("supervisory");
                            App.mWsLocationBean.setUid(Integer.toString(App.getUser_2().getId()));
                            // The stored uid is boxed as an Integer; 0, the value written on
                            // forced logout, skips the Redis push.
                            if ((Integer) SPUtils.get(GDLocationService.this, "uid", 0) != 0) {
                                locationService.execute(locationTask);
                            }
                        }
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
}
