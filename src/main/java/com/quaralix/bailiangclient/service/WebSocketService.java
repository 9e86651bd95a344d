/*
 * Foreground service that keeps the WebSocket connection alive. After connecting, it sends a
 * heartbeat every 20 seconds while the user is logged in and no waiting or pairing screen is open.
 * From the first received socket message it also runs a 20-second watchdog that reconnects when no
 * data came in and the network is neither 2g nor disconnected. A connectivity receiver triggers
 * the same reconnect path, which closes the socket, reconnects after 3 seconds and posts a
 * NetWorkChangeBean. Incoming data is forwarded to a ridesharing presenter. onDestroy cancels
 * every pending handler task and closes the socket.
 */
package com.quaralix.bailiangclient.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingOrderDataPresenter;
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean;
import vellanix.ezcx.net.apublic.model.entity.SocketConncetBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.NetWorkUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WebSocketUtils;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

public class WebSocketService extends Service implements WebSocketUtils.WebSocketConnectListener {
    /**
     * Stays null until the first socket message arrives, which is what starts the watchdog.
     */
    private SocketDateTask socketDateTask;//socket数据定时器
    /**
     * The bean and map are reused for every heartbeat and rebuilt from preferences each time.
     */
    SocketConncetBean bean = new SocketConncetBean();
    Map<String, Object> map = new HashMap<>();
    /**
     * Created during construction, so it posts onto the looper of the thread that builds the
     * service, and every heartbeat, watchdog and reconnect step runs there.
     */
    Handler mSocketHander = new Handler();
    private SokectThread sokectThread;
    private Notification.Builder builder;
    private NetWorkBroadcastReceiver receiver;
    private RidesharingOrderDataPresenter mPresenter;
    private String netWorkTypeName;
    private final String TAG = getClass().getSimpleName();
    /**
     * Lets the first acceptable connectivity broadcast pass without reconnecting, since onCreate
     * has already started a connection.
     */
    boolean isFirst = true;

    public WebSocketService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder = new Notification.Builder(this);
        //设置内容显示位置
        builder.setContentInfo("");
        //设置内容
        builder.setContentText(getString(R.string.running_now));
        //设置标题
        builder.setContentTitle(getString(R.string.app_name));
        //设置状态栏的icon
        builder.setSmallIcon(R.mipmap.icon);
        //当在低版本中系统设置中开启服务 Android设备通知栏会短暂显示这段 文字
        builder.setTicker(getString(R.string.app_name) + getString(R.string.start_backgroundservice));
        //设置后消息会消失
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));
        int version = Build.VERSION.SDK_INT;
        // Notification.Builder.build() exists only from API 16, so older devices use
        // getNotification().
        if (version < 16) {
            startForeground(1, builder.getNotification());
        } else {
            startForeground(1, builder.build());
        }

        // The presenter is attached here and detached in onDestroy; incoming socket data goes to
        // it through receiverData.
        mPresenter = new RidesharingOrderDataPresenter(this);
        mPresenter.attach(this);
        EventBus.getDefault().register(this);
        //数据连接
        sokectThread = new SokectThread();
        WebSocketUtils.getInstance().connect(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetWorkBroadcastReceiver();
        registerReceiver(receiver, filter);
        // Posted after registration so the check-order event goes out once the service is already
        // subscribed.
        EventBus.getDefault().post(UserHomeEnum.checkOrder);
    }

    @Override
    public void connectSuccess() {
        //连接成功开始心跳
        mSocketHander.removeCallbacks(sokectThread);
        // Removing first keeps a reconnect from starting a second heartbeat chain alongside the
        // old one.
        mSocketHander.post(sokectThread);
    }

    private void sendMsg(String data) {
        boolean isLog = (boolean) SPUtils.get(this, "isLogin", false);
        // Heartbeats are skipped silently, not stopped: the loop keeps rescheduling and sends
        // again once these conditions clear.
        if (!isLog) return;
        if (ActivityController.hasAdded(WaitAnswerActivity.class.getName())
                || ActivityController.hasAdded(WaitDrivingActivity.class.getName())
                || ActivityController.hasAdded(WaitSpecializeCarActivity.class.getName())
                || ActivityController.hasAdded(WaitTaxiActivity.class.getName())
                || ActivityController.hasAdded(PairingActivity.class.getName())) {
            return;
        }
        WebSocketUtils.getInstance().sendMsg(data);
    }

    private class SokectThread implements Runnable {
        @Override
        public void run() {
            // Clearing the field in onDestroy makes a run already in progress stop rescheduling
            // itself.
            if (sokectThread != null) {
                //发送消息
                sendMsg(sendConnectData());
                //线程继续心跳
                mSocketHander.postDelayed(sokectThread, 20 * 1000);
            }
        }
    }

    /**
     * For example, token "abc" and uid 5 produce a map with content holding that bean and method
     * "hitchhiking", which JsonUtils turns into the message string.
     */
    private String sendConnectData() {
        bean.token = (String) SPUtils.get(this, "token", "");
        bean.uid = (int) SPUtils.get(this, "uid", 0);
        map.clear();
        map.put("content", bean);
        map.put("method", "hitchhiking");
        return JsonUtils.parseMapToJson(map);
    }

    class NetWorkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                netWorkTypeName = NetWorkUtils.getNetWorkTypeName(context);
                // The last type name is also kept for the watchdog, which uses the same "2g" and
                // "disconnect" test.
                if (!"2g".equals(netWorkTypeName) && !"disconnect".equals(netWorkTypeName)) {
                    Log.e(TAG, netWorkTypeName);
                    if (!isFirst) {
                        conncetSocket();
                    }
                    isFirst = false;
                }

            }
        }
    }

    /**
     * 接收到socket数据
     *
     * @param data socket数据
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketData(EventData data) {
        // Marks that data arrived during the current watchdog interval; the watchdog clears it on
        // each check.
        NetConfig.receiveData = true;
        // The null check ensures only one watchdog loop is ever posted, no matter how many
        // messages arrive.
        if (socketDateTask == null) {
            socketDateTask = new SocketDateTask();
            mSocketHander.post(socketDateTask);
        }
        if (mPresenter != null)
            mPresenter.receiverData(data.data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "关闭了");
        //注销广播
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        //注销handler
        mSocketHander.removeCallbacksAndMessages(null);
        // Clearing this reference prevents the heartbeat from rescheduling even if it is already
        // running.
        if (sokectThread != null) {
            sokectThread = null;
        }
        // Reset so a later instance does not see data left over from this one.
        NetConfig.receiveData = false;
        WebSocketUtils.getInstance().close();
    }

    //重新连接
    private void conncetSocket() {
        // The socket is closed now and reopened only after the 3000 ms delay; the posted runnable
        // is dropped if onDestroy clears the handler first.
        WebSocketUtils.getInstance().close();
        mSocketHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebSocketUtils.getInstance().connect(WebSocketService.this);
                EventBus.getDefault().post(new NetWorkChangeBean());
            }
        }, 3000);
    }

    class SocketDateTask implements Runnable {
        @Override
        public void run() {
            // With data received, the flag is consumed. With no data, a reconnect happens unless
            // the last known network was 2g or disconnected. A name that is still null from no
            // broadcast also leads to a reconnect.
            if (NetConfig.receiveData) {
                NetConfig.receiveData = false;
                Log.e(TAG, "sokect运行中");
            } else {
                if ("2g".equals(netWorkTypeName) || "disconnect".equals(netWorkTypeName)) {
                    Log.e(TAG, "sokect断开中");
                } else {
                    conncetSocket();
                    Log.e(TAG, "sokect重连了");
                }
            }
            // Reschedules itself every 20000 ms until onDestroy removes all handler callbacks.
            mSocketHander.postDelayed(this, 20 * 1000);
        }
    }
}
