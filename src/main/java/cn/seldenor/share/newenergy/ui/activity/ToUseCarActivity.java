/*
 * Shows a running rental order: a map with the user's position and parking sites, live order
 * figures, battery level, and buttons to open or close the car doors over the network or over
 * Bluetooth. initData sets up the map and location, starts a Timer that polls the order every 60
 * seconds, registers a receiver for device discovery and pairing, and asks the presenter for all
 * sites. The presenter calls back onGetOrderDetailSuccess, which stores mOrderBean and the car's
 * Bluetooth address; every click is ignored until that first result arrives. The Bluetooth door
 * path uses mBluetoothOperationPending: if the adapter is off or not connected it starts enabling
 * or connecting, and the BlueEvent handler sends the command once the link is ready and parses the
 * reply. onDestroy stops the timer, receiver, Bluetooth service and map.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.bluetooth.BlueEvent;
import cn.seldenor.share.newenergy.bluetooth.BluetoothSet;
import cn.seldenor.share.newenergy.bluetooth.ClsUtils;
import cn.seldenor.share.newenergy.bluetooth.getDataThread;
import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.ToUseCarPresenter;
import cn.seldenor.share.newenergy.widget.NormalPopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class ToUseCarActivity extends BaseActivity<ToUseCarActivity, ToUseCarPresenter> implements View.OnClickListener {
    /**
     * Intent extra key, written by actionStart and read in initData; a missing extra yields order
     * id 0.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private MapView mMapView;
    private AMap aMap;
    private Marker mLocationMarker;
    private ImageView mIvService;
    private TextView mTvPlateNumber;
    private TextView mTvDoorState;
    private TextView mTvStartTime;
    private FrameLayout mFlBattery;
    private TextView mTvEnduranceTiTle;
    private TextView mTvEndurance;
    private TextView mTvEnduranceUnit;
    private ImageView mIvBatteryShade;
    private TextView mTvDuration;
    private TextView mTvDistance;
    private TextView mTvAmount;
    private TextView mTvOpenTheDoor;
    private TextView mTvCloseTheDoor;
    private TextView mTvReturnCar;
    private ConstraintLayout mClContainer;
    private double mLocationLng;
    private OrderDetailBean.DataBean mOrderBean;
    private int mOrderId;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private StringBuilder mBuilder;
    /**
     * Vertical camera offset in pixels, computed on the first location fix and cached; 0 means not
     * yet computed.
     */
    private int mMapCameraScrollPx;
    /**
     * Door state from the order detail; 1 means locked, any other value is shown as unlocked.
     */
    private int mDoorState;
    private double mLocationLat;
    /**
     * 0 = open, 1 = close; set by onClick before the popup, and read later by both the network and
     * Bluetooth paths.
     */
    private int mOperationType;
    /**
     * Created on first use and reused, so its listeners are bound only once.
     */
    private NormalPopupWindow mOperationTypeSelectWindow;
    private BluetoothSet mBluetoothSet;
    // 蓝牙地址
    private String mBluetoothDeviceAddress;
    // 设备蓝牙配对码
    private String mBluetoothPin = "1234";
    // 用户已选择蓝牙开关门且尚未发送指令
    private boolean mBluetoothOperationPending;
    /**
     * Auto-connects to and pairs with the car whose address came from the order detail; events for
     * any other device are ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e(action);
            // 广播中携带的蓝牙设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 寻找蓝牙设 备，android会将查找到的设备以广播形式发出去
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 找到的目标设备名称+地址
                if (mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.equals(device.getAddress())) {
                    LUtil.e("find device " + device.getName()
                            + " ,address = " + device.getAddress());
                    if (mBluetoothSet != null) {
                        // Discovery is cancelled before connecting to the matched device.
                        mBluetoothSet.cancelDiscovery();
                        mBluetoothSet.ConnectDevices(device.getAddress());
                    }
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)
                    && device != null && mBluetoothDeviceAddress != null
                    && mBluetoothDeviceAddress.equals(device.getAddress())) {// 请求配对
                try {
                    // Confirms pairing without user input; because the receiver is registered with
                    // the highest priority, aborting stops lower-priority receivers from also
                    // handling this ordered broadcast.
                    ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                    // 如果这个广播正在被处理，则取消该广播的进一步广播
                    abortBroadcast();
                    // The PIN result is only logged; a failure is not reported to the user.
                    boolean isSuccess = ClsUtils.setPin(device.getClass(), device, mBluetoothPin); // 手机和蓝牙采集器配对
                    LUtil.e(isSuccess ? "配对成功" : "配对失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The order id is the only extra this screen needs; everything else is loaded from it.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ToUseCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; the registration lets onReceiveBlueEnent receive BlueEvent
        // posts.
        EventBus.getDefault().register(this);
        // mMapView must already be assigned here; it is set in initView.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected ToUseCarPresenter initPresenter() {
        return new ToUseCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_to_use_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = findViewById(R.id.map);
        mIvService = findViewById(R.id.iv_service);
        mTvPlateNumber = findViewById(R.id.tv_plate_number);
        mTvDoorState = findViewById(R.id.tv_door_state);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mFlBattery = findViewById(R.id.fl_battery);
        mTvEnduranceTiTle = findViewById(R.id.tv_car_can_driver_title);
        mTvEndurance = findViewById(R.id.tv_car_can_driver);
        mTvEnduranceUnit = findViewById(R.id.tv_car_can_driver_unit);
        mIvBatteryShade = findViewById(R.id.iv_battery_shade);
        mTvDuration = findViewById(R.id.tv_user_duration);
        mTvDistance = findViewById(R.id.tv_use_distance);
        mTvAmount = findViewById(R.id.tv_use_amount);
        mTvOpenTheDoor = findViewById(R.id.tv_open_the_door);
        mTvCloseTheDoor = findViewById(R.id.tv_close_the_door);
        mTvReturnCar = findViewById(R.id.tv_return_car);
        mClContainer = findViewById(R.id.cl_container);
        mTvOpenTheDoor.setOnClickListener(this);
        mTvCloseTheDoor.setOnClickListener(this);
        mTvReturnCar.setOnClickListener(this);
        mIvService.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false);//缩放按钮不显示
        // The location client must be initialised before it is started.
        mPresenter.initLocationClient();
        mPresenter.startLocation();
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        // The first order poll runs immediately, not after the first minute.
        startTimer();
        // 初始化蓝牙功能
        mBluetoothSet = BluetoothSet.getInstance(getApplicationContext());
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Maximum priority so this receiver handles the pairing request before others can.
        intent.setPriority(Integer.MAX_VALUE);
        registerReceiver(mReceiver, intent);
        // Results arrive in onAllSiteSuccess, which needs aMap set above.
        mPresenter.getAllSite();
    }

    /**
     * Period is 60000 ms with no initial delay; run() executes on the Timer's own thread, and
     * destroyTimer is the only place that stops it.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // 轮询查询订单
                mPresenter.getOrderDetail(mOrderId);
            }
        };
        mTimer.schedule(mTimerTask, 0, 60000);
    }

    @Override
    public void onClick(View v) {
        // All four buttons, including customer service and return, do nothing until the order
        // detail has loaded.
        if (mOrderBean != null) {
            int id = v.getId();
            if (id == R.id.iv_service) {
                // 客服
                startActivity((Intent) Router.invoke(this, "activity://app.CustomerServiceAty"));
            } else if (id == R.id.tv_return_car) {
                // 还车
                StrokeDetailActivity.actionStart(this, mOrderId, false);
            } else if (id == R.id.tv_open_the_door) {
                // 开门
                mOperationType = 0;
                showOperationTypeSelectWindow();
            } else if (id == R.id.tv_close_the_door) {
                // 关门
                mOperationType = 1;
                showOperationTypeSelectWindow();
            }
        }
    }

    /**
     * Confirm runs the network path; cancel runs the Bluetooth path.
     */
    private void showOperationTypeSelectWindow() {
        if (mOperationTypeSelectWindow == null) {
            mOperationTypeSelectWindow = new NormalPopupWindow(this).setPromptTitle(getString(R.string.operation_type_select_title))
                    .setPromptDesc(getString(R.string.operation_type_select_desc))
                    .setConfirmText(getString(R.string.use_net))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOperationTypeSelectWindow.dismiss();
                            operateDoorByNet();
                        }
                    }).setCancelText(getString(R.string.use_bluetooth))
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOperationTypeSelectWindow.dismiss();
                            // Set before the attempt so that, if the adapter must be enabled or
                            // the device connected first, the next STATE_ON or EVENT_READY
                            // BlueEvent retries the command.
                            mBluetoothOperationPending = true;
                            operateDoorByBlutooth();
                        }
                    });
        }
        if (!mOperationTypeSelectWindow.isShowing()) {
            mOperationTypeSelectWindow.show();
        }
    }

    /**
     * 开关门 - 网络
     */
    private void operateDoorByNet() {
        // Uses the device id from the latest polled order.
        if (mOperationType == 0) {
            mPresenter.unlock(mOrderBean.getDevice_id());
        } else {
            mPresenter.lock(mOrderBean.getDevice_id());
        }
    }

    /**
     * 开关门 - 蓝牙
     */
    private void operateDoorByBlutooth() {
        // The loading view is hidden only in onReceiveBlueEnent, so it stays up until the next
        // BlueEvent arrives.
        showLoading();
        // Checks run in order: adapter enabled, then registered and connected; only when both pass
        // is a command sent.
        if (!mBluetoothSet.isEnable()) {
            // 手机未开启蓝牙则弹出打开蓝牙界面
            mBluetoothSet.openBluetooth();
        } else if (!mBluetoothSet.isRegistered() || !mBluetoothSet.isConnected()) {
            // 未绑定或者未连接蓝牙设备则连接设备
            mBluetoothSet.ConnectDevices(mBluetoothDeviceAddress);
        } else {
            // Cleared before sending, so a later STATE_ON or EVENT_READY does not send the command
            // again.
            mBluetoothOperationPending = false;
            if (mOperationType == 0) {
                // 开门
                mBluetoothSet.sendMessage("ATVEBR=" + mOrderBean.getBluetooth_pass() + "\r\n");
                try {
                    // Opening sends two messages with a 500 ms pause between them; closing sends a
                    // single message.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mBluetoothSet.sendMessage("AT+B01+" + mOrderBean.getDevice_id() + "+" + mOrderBean.getBluetooth_pass() + "\r\n");
            } else {
                // 关门
                mBluetoothSet.sendMessage("AT+B81+" + mOrderBean.getDevice_id() + "+" + mOrderBean.getBluetooth_pass() + "\r\n");
            }
        }
    }

    /**
     * 开锁成功回调
     */
    public void onUnlockSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.unlock_success));
    }

    /**
     * 关锁成功回调
     */
    public void onLockSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.lock_success));
    }

    /**
     * 开关锁失败回调
     *
     * @param msg
     */
    public void onOperationFailure(String msg) {
        // An empty or null msg falls back to the generic failure text; the Bluetooth handler
        // passes null for unrecognised results.
        ToastSingleUtil.showShort(getApplicationContext(), TextUtils.isEmpty(msg) ? getString(R.string.operation_failure) : msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // 告诉MainActivity刷新资料
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: event bus, polling timer, receiver, Bluetooth service, then the map,
        // whose overlays are cleared before mMapView.onDestroy.
        EventBus.getDefault().unregister(this);
        destroyTimer();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mBluetoothSet != null) {
            mBluetoothSet.stopBTService();
        }
        if (mMapView != null) {
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    /**
     * Safe to call repeatedly: the null check skips it once the timer has been released.
     */
    private void destroyTimer() {
        if (mTimer != null) {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimerTask = null;
            mTimer = null;
        }
    }

    public AMap getMap() {
        return aMap;
    }

    public void onLocationChangedSuccess(double latitude, double longitude) {
        mLocationLat = latitude;
        mLocationLng = longitude;
        updateLocation(latitude, longitude);
    }

    /**
     * The first fix zooms to four levels below the maximum and creates the marker; later fixes
     * move the marker and recenter without changing the zoom.
     */
    private void updateLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (mLocationMarker == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 4));
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_position)))
                    .title(""));
        } else {
            mLocationMarker.setPosition(new LatLng(latitude, longitude));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        if (mMapCameraScrollPx == 0) {
            // Example: container height 400 px and 32 dp = 64 px at density 2 gives (400 + 64) / 2
            // = 232 px. The value is cached, so the container height at the first fix is the one
            // used.
            mMapCameraScrollPx = (mClContainer.getHeight() + DensityUtils.dpTopx(getApplicationContext(), 32)) / 2;
        }
        // Shifts the camera vertically by the cached offset so the user's position sits
        // off-centre.
        aMap.moveCamera(CameraUpdateFactory.scrollBy(0, mMapCameraScrollPx));
    }

    /**
     * Called on each poll; replaces mOrderBean, which onClick and the Bluetooth commands read.
     */
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean bean) {
        mOrderBean = bean;
        // Converts dash-separated MACs to the colon form compared in the receiver, e.g.
        // AA-BB-CC-DD-EE-FF becomes AA:BB:CC:DD:EE:FF.
        mBluetoothDeviceAddress = mOrderBean.getBluetooth_mac().replaceAll("-", ":");
        mTvPlateNumber.setText(mOrderBean.getPlate_number());
        mTvStartTime.setText(getString(R.string.amount_start_at) + mOrderBean.getPick_car_time());
        changeCarDoorStateView(mOrderBean.getDoor_state());
        // The battery and range views are only made visible for this device type; otherwise they
        // keep their layout visibility.
        if ("E6S".equals(bean.getDevice_type())) {
            mFlBattery.setVisibility(View.VISIBLE);
            mTvEnduranceTiTle.setVisibility(View.VISIBLE);
            mTvEndurance.setVisibility(View.VISIBLE);
            mTvEnduranceUnit.setVisibility(View.VISIBLE);
            mTvEndurance.setText(Integer.toString(mOrderBean.getLife_mileage()));
        }
        // Forwards the fresh order over EventBus only while StrokeDetailActivity is the current
        // activity.
        if (StrokeDetailActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
            EventBus.getDefault().post(mOrderBean);
        }
        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }
        // The shared builder is cleared before each of the three texts. Each text is value, unit,
        // newline, label, and the value string is passed to SpannableUtil with the accent colour
        // and 25sp size.
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(bean.getUse_time()).append(getString(R.string.minute)).append("\n").append(getString(R.string.use_time));
        mTvDuration.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent, getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Integer.toString(bean.getUse_time())}));
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(bean.getTotal_mileage()).append(getString(R.string.kilometer)).append("\n").append(getString(R.string.use_distance));
        // StringBuilder.append(double) writes the same text as Double.toString, so the passed
        // string matches the builder, e.g. 12.0.
        mTvDistance.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent, getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{Double.toString(bean.getTotal_mileage())}));
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(bean.getBase_price()).append(getString(R.string.yuan)).append("\n").append(getString(R.string.use_amount));
        mTvAmount.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent, getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(), new String[]{bean.getBase_price()}));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvBatteryShade.getLayoutParams();
        // Shade width covers the used share of a 110 dp bar: remaining 70 at density 2 gives (100
        // - 70) * 220 / 100 = 66 px. Integer division truncates, and a non-integer string throws
        // NumberFormatException.
        params.width = (100 - Integer.parseInt(mOrderBean.getDump_energy())) * DensityUtils.dpTopx(getApplicationContext(), 110) / 100;
        mIvBatteryShade.setLayoutParams(params);
    }

    private void changeCarDoorStateView(int doorState) {
        mDoorState = doorState;
        // Selected state marks unlocked; only value 1 counts as locked.
        mTvDoorState.setSelected(mDoorState != 1);
        mTvDoorState.setText(getString(mDoorState == 1 ? R.string.door_locked : R.string.door_no_lock));
    }

    /**
     * ==========蓝牙功能==========
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueEnent(BlueEvent event) {
        // Every BlueEvent hides the loading view, whatever its state.
        hideLoading();
        LUtil.e(event.toString());
        // The adapter was just enabled; resume a door command started while it was off.
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            if (mBluetoothOperationPending && mOrderBean != null) {
                operateDoorByBlutooth();
            }
        } else if (event.getState() == BlueEvent.STATE_CONNECTED) {
            // The connection is ready; send the command queued while connecting.
            if (event.getEvent() == BlueEvent.EVENT_READY) {
                //发送信息
                if (mBluetoothOperationPending && mOrderBean != null) {
                    operateDoorByBlutooth();
                }
            } else if (event.getEvent() == BlueEvent.EVENT_DATA) {
                // 接收信息
                String[] data = event.getData().split(",");
                if (data.length == 6 && getDataThread.cutString(data[2]).equals("33")) {
                    if (getDataThread.cutString(data[4]).equals("B01")) {
                        //开门，500为成功
                        if (getDataThread.cutString(data[5]).equals("500")) {
                            // Reports the new door state to the server (0 after opening, 1 after
                            // closing), matching changeCarDoorStateView, where 1 means locked.
                            mPresenter.setDoorState(mOrderId, 0);
                            onUnlockSuccess();
                        } else {
                            onOperationFailure(null);
                        }
                    } else if (getDataThread.cutString(data[4]).equals("B81")) {
                        //关门，500为成功
                        if (getDataThread.cutString(data[5]).equals("500")) {
                            mPresenter.setDoorState(mOrderId, 1);
                            onLockSuccess();
                        } else if (getDataThread.cutString(data[5]).equals("505")) {
                            onOperationFailure(getString(R.string.please_close_the_door_first));
                        } else if (getDataThread.cutString(data[5]).equals("506")) {
                            onOperationFailure(getString(R.string.please_close_the_power_first));
                        } else {
                            onOperationFailure(null);
                        }
                    } else {
                        onOperationFailure(null);
                    }
                }
            }
        } else if (event.getEvent() == BlueEvent.EVENT_NOT_CONNECTED) {
            // Drops the queued command so a later connection does not send it unasked.
            mBluetoothOperationPending = false;
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.title_not_connected));
        }
    }

    /**
     * Adds one marker per site, with the site name in an inflated view; the bean is attached to
     * the marker through setObject. A null or empty list adds nothing.
     */
    public void onAllSiteSuccess(List<AllSiteBean.DataBean.ResultBean> result) {
        if (result != null && result.size() > 0) {
            for (AllSiteBean.DataBean.ResultBean bean : result) {
                View view = getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_parking_two, null);
                ((TextView) view.findViewById(R.id.tv_desc_of_parking_car)).setText(bean.getName());
                MarkerOptions optionsWeb = new MarkerOptions();
                optionsWeb.position(new LatLng(bean.getLat(), bean.getLng())).icon(BitmapDescriptorFactory.fromView(view));
                Marker parkingMarker = aMap.addMarker(optionsWeb);
                parkingMarker.setObject(bean);
            }
        }
    }
}
