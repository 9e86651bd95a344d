/*
 * Service that loads geofence places through its presenter and registers each place with the fence
 * client. It then collects fence broadcasts and, once per round of broadcasts, posts one fence on
 * EventBus. onCreate registers the receiver, attaches the presenter and asks it for places.
 * initGeoFenceService turns the returned beans into fences. Each broadcast stores its fence in
 * fenceList. When the number of broadcasts reaches the number of beans, getGeoFenceState picks the
 * fence to post. onDestroy removes the fences and unregisters the receiver.
 */
package vellanix.ezcx.net.apublic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.presenter.GeoFencePresenter;
import vellanix.ezcx.net.apublic.utils.GDGeoFenceUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class GeoFenceService extends Service {
    private GDGeoFenceUtil mGDGeoFenceUtil;
    private List<GeoFenceBean.DataBean> data;
    private GeoFencePresenter mPresenter;
    /**
     * Broadcasts received since the last evaluation. It is reset to 0 each time getGeoFenceState
     * runs, so with 3 beans the evaluation happens on the 3rd, 6th, 9th broadcast and so on.
     */
    int count = 0;

    //geoFence广播接收者
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity action is also in the filter, but only the fence action is handled,
            // so network broadcasts are ignored here.
            if (intent.getAction().equals("com.location.apis.geofencedemo.broadcast")) {
                Bundle bundle = intent.getExtras();
                GeoFence fence = bundle.getParcelable("fence");
                if (fence != null) {
                    double lat = fence.getCenter().getLatitude();
                    double lng = fence.getCenter().getLongitude();
                    int currentStatus = fence.getStatus();
                    Log.e("mGeoFenceReceiver", fence.getCustomId());
                    Log.e("mGeoFenceReceiver", lat + "---" + lng);
                    Log.e("mGeoFenceReceiver", currentStatus + "---");
                    //这里根据data.size的长度来判断广播执行的次数
                    setGeoFence(fence);
                    count++;
                    // data is only assigned in initGeoFenceService, so that method has to have run
                    // before the first fence broadcast arrives.
                    if (count == data.size()) {
                        getGeoFenceState();
                        count = 0;
                    }
                }
            }
        }
    };
    //整个服务维护的围栏关系列表
    private List<GeoFence> fenceList = new Vector<>();

    public GeoFenceService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 初始化广播方法
         *              动态注册网络状态广播
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.location.apis.geofencedemo.broadcast");
        registerReceiver(mGeoFenceReceiver, filter);
        // 初始化地理围栏代理类
        mGDGeoFenceUtil = GDGeoFenceUtil.getInstance();
        mPresenter = new GeoFencePresenter();
        mPresenter.attach(GeoFenceService.this);
        // 获取围栏数据
        mPresenter.getPlace();
    }

    /**
     * 创建地理围栏
     *
     * @param beans
     */
    public void initGeoFenceService(GeoFenceBean beans) {
        // The client is set up before any fence is added, and the listener is attached only after
        // the loop at the end.
        mGDGeoFenceUtil.initGeoFenceClient(this);
        data = beans.data;
        if (data != null && data.size() > 0) {
            for (GeoFenceBean.DataBean dataBean : data) {
                // location is read as "longitude,latitude": split[1] is passed as latitude and
                // split[0] as longitude. A range of 1.5 becomes the int 1500. The bean's JSON is
                // the fence's custom id.
                String[] split = dataBean.location.split(",");
                mGDGeoFenceUtil.addGeoFence(Double.parseDouble(split[1]), Double.parseDouble(split[0]), (int) (dataBean.range * 1000), JsonUtils.parseObjectToJson(dataBean));
            }
        }
        mGDGeoFenceUtil.setGeoFenceListener();
    }

    /**
     * 设置围栏关系列表
     *
     * @param fence
     */
    private void setGeoFence(GeoFence fence) {
        // Matching uses GeoFence.equals, and a known fence is replaced in place so its list
        // position stays fixed. fenceList is a Vector shared with the receiver callback.
        if (fenceList.contains(fence)) {
            int index = fenceList.indexOf(fence);
            fenceList.set(index, fence);
        } else {
            fenceList.add(fence);
        }
    }

    /**
     * 通过判断每个围栏的状态来判断是不是要进行展示
     */
    private void getGeoFenceState() {
        // Only fences whose status is not 2 are candidates. An empty fenceList produces no post at
        // all.
        List<GeoFence> fenceList1 = new ArrayList<>();
        //收集状态不为2的围栏
        if (fenceList.size() > 0) {
            for (GeoFence geoFence : fenceList) {
                if (geoFence.getStatus() != 2) {
                    fenceList1.add(geoFence);
                }
            }
            // When every stored fence has status 2, an empty GeoFence is posted as the hide
            // signal, so subscribers have to tell it apart from a real fence.
            if (fenceList1.size() == 0) {
                //要执行的隐藏界面
                EventBus.getDefault().post(new GeoFence());
                Log.e("GeoFenceService", "执行了隐藏");
            } else {//执行选举那个要弹出的界面
                //这里先判断只有一个数据则直接弹出这个围栏
                if (fenceList1.size() == 1) {
                    EventBus.getDefault().post(fenceList1.get(0));
                    Log.e("GeoFenceService", "执行了只有一条数据");
                } else {
                    // With several fences, the one nearest by straight-line distance to the saved
                    // "lat"/"lon" is chosen. Those values must parse as numbers. The first fence
                    // fills distance and index stays 0. A tie
                    // keeps the earlier fence.
                    float distance = 0;
                    int index = 0;
                    //有多条数据时选距离当前位置最近的围栏
                    for (int i = 0; i < fenceList1.size(); i++) {
                        double latitude = fenceList1.get(i).getCenter().getLatitude();
                        double longitude = fenceList1.get(i).getCenter().getLongitude();
                        // The saved "lat"/"lon" are read again for every candidate. Missing values
                        // are the empty string, which would not parse as a number.
                        float distanceWithLine = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(Double.parseDouble((String) SPUtils.get(GeoFenceService.this, "lat", "")), Double.parseDouble((String) SPUtils.get(GeoFenceService.this, "lon", ""))));
                        //这里判断一下初始值如果两个距离都相等的话则不改变index
                        if (i != 0) {
                            if (distanceWithLine < distance) {
                                distance = distanceWithLine;
                                index = i;
                            }
                        } else {
                            distance = distanceWithLine;
                        }
                    }
                    //要执行的显示界面
                    Log.e("GeoFenceService", "执行了有多条数据");
                    Log.e("GeoFenceService", fenceList1.get(index).getCustomId() + "");
                    EventBus.getDefault().post(fenceList1.get(index));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("GeoFenceService", "onDestroy");
        // Fences are removed from the client before the receiver is unregistered, which ends the
        // broadcasts.
        mGDGeoFenceUtil.removeGeoFence();
        unregisterReceiver(mGeoFenceReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be run as a started service.
        return null;
    }
}
