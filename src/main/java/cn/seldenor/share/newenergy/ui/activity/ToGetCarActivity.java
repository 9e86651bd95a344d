/*
 * Runs the screen shown while a user goes to a car booked under an order. It loads the order by
 * id, shows the car and parking details, and runs walking guidance on the map once both a location
 * fix and the order are known. A pick-up countdown from the order hands over to a per-minute usage
 * counter. That counter decides whether cancelling is free or goes through a payment choice, and
 * the WeChat or Alipay result comes back as a broadcast. Flashing the car's lights goes either
 * through the presenter over the network or through BluetoothSet, where adapter and connection
 * events arrive on EventBus and re-enter the same method until a command can be sent. Presenter
 * callbacks fill the shared fields, and onDestroy releases the timers, receivers, Bluetooth
 * service and navigation engine set up here.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.bluetooth.BlueEvent;
import cn.seldenor.share.newenergy.bluetooth.BluetoothSet;
import cn.seldenor.share.newenergy.bluetooth.ClsUtils;
import cn.seldenor.share.newenergy.bluetooth.getDataThread;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.listener.NavigationListener;
import cn.seldenor.share.newenergy.listener.NavigationViewListener;
import cn.seldenor.share.newenergy.presenter.ToGetCarPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.NormalPopupWindow;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.newenergy.widget.RouteSelectWindow;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ToGetCarActivity extends BaseActivity<ToGetCarActivity, ToGetCarPresenter> implements View.OnClickListener {
    /**
     * Intent extra key written by actionStart and read back in initData; a missing extra gives
     * order id 0.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    /**
     * Static, so one handler is shared by every instance of this class and is replaced in each
     * onCreate; it carries the message 101 route retry and the 500 ms engine rebuild after
     * navigation returns.
     */
    private static Handler mHandler;
    /**
     * Created once in initMapNavi and reused on every rebuild, so destoryNavi can remove the very
     * object that was added.
     */
    private NavigationListener mNaviListener;
    protected AMapNavi mAMapNavi;
    protected AMapNaviView mAMapNaviView;
    private ImageView mIvCarImg, mIvShow, mIvService;
    private TextView mTvCarModelAndPlateNumber, mTvParkingFloorAndRemark, mTvNavigate, mTvOpenTheDoor, mTvFlashingLight, mTvTime, mTvTimeDesc;
    private NormalPopupWindow mOperationTypeSelectWindow, mPromptWindow;
    private CountDownTimer mCountDownTimer;
    private Timer mCalculateAmountTimer;
    private TimerTask mTimerTask;
    private int mOrderId;
    //使用时间
    private int mUseTimeCount;
    private BluetoothSet mBluetoothSet;
    /**
     * The address is filled from the order's MAC with dashes turned into colons; the PIN is what
     * the pairing-request branch of mReceiver passes to ClsUtils.setPin.
     */
    private String mBluetoothDeviceAddress, mBluetoothPin = "1234";
    /**
     * One text buffer shared by the countdown and the usage timer: it is cleared and refilled on
     * each update before being shown in mTvTime.
     */
    private StringBuilder mTimeBuilder = new StringBuilder();
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    private RouteSelectWindow mRouteSelectWindow;
    private PayDealUtil mPayDealUtil;
    private DynamicReceiver mPayReceiver;
    private OrderDetailBean.DataBean mOrderBean;
    private RelativeLayout mRlContainer;
    private HeadLayout mHlHead;
    /**
     * Latest fix from onLocationChangedSuccess; 0 in either value means no fix yet, which
     * onInitNaviSuccess treats as not ready and onActivityResult sets back on purpose.
     */
    private double mLocationLat, mLocationLng;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ToGetCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // mAMapNaviView must already be assigned at this point, because initView is the only place
        // that looks it up.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(new NavigationViewListener());
        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        options.setLaneInfoShow(false);
        options.setLayoutVisible(false);
        options.setRouteListButtonShow(false);
        options.setSettingMenuEnabled(false);
        mAMapNaviView.setViewOptions(options);
        mAMapNaviView.setTrafficLine(false);
        // destoryNavi and the route retry both use mHandler, so they depend on this handler having
        // been created.
        mHandler = new MyHandler(this);
    }

    @Override
    protected ToGetCarPresenter initPresenter() {
        return new ToGetCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_to_get_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mIvCarImg = (ImageView) findViewById(R.id.iv_car_img);
        mTvCarModelAndPlateNumber = (TextView) findViewById(R.id.tv_car_model_and_plate_number);
        mTvParkingFloorAndRemark = (TextView) findViewById(R.id.tv_parking_floor_and_remark);
        mIvService = (ImageView) findViewById(R.id.iv_service);
        mIvShow = (ImageView) findViewById(R.id.iv_show);
        mTvNavigate = (TextView) findViewById(R.id.tv_navigate);
        mTvOpenTheDoor = (TextView) findViewById(R.id.tv_open_the_door);
        mTvFlashingLight = (TextView) findViewById(R.id.tv_flashing_light);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTimeDesc = (TextView) findViewById(R.id.tv_time_desc);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);

        mIvService.setOnClickListener(this);
        mIvShow.setOnClickListener(this);
        mTvNavigate.setOnClickListener(this);
        mTvOpenTheDoor.setOnClickListener(this);
        mTvFlashingLight.setOnClickListener(this);

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Before billing starts mUseTimeCount is 0, so cancelling goes straight to the
                // presenter with pay type 0; once the usage timer runs, a payment method must be
                // picked first.
                if (mUseTimeCount > 0) {//大于0进行计费
                    showSelectWindow();
                } else {
                    cancelOrder(0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Navigation is set up before the order is requested; if its init finishes before the
        // order or a fix arrives, onInitNaviSuccess keeps retrying every 500 ms.
        initMapNavi();
        mPresenter.initLocationClient();
        mPresenter.startLocation();
        //根据id获取订单详情
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPresenter.getOrderDetail(mOrderId);

        mBluetoothSet = BluetoothSet.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);  //搜索发现设备
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);  //搜索完成
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // The highest priority lets mReceiver get the ordered pairing-request broadcast ahead of
        // other receivers, so its abortBroadcast can stop it there.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mReceiver, intentFilter);

        mPayDealUtil = new PayDealUtil(this);
        //获取微信和支付宝回调广播
        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        registerReceiver(mPayReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The navigate, door and light actions need mOrderBean and do nothing until
        // onGetOrderDetailSuccess has stored it.
        if (id == R.id.iv_service) {
            //客服
            startActivity((Intent) Router.invoke(this, "activity://app.CustomerServiceAty"));
        } else if (id == R.id.tv_navigate) {
            //导航
            if (null != mOrderBean) {
                showNavigationSelectWindow();
            }
        } else if (id == R.id.tv_open_the_door) {
            //车门
            if (null != mOrderBean) {
                showOpenDoorPromptWindow();
            }
        } else if (id == R.id.tv_flashing_light) {
            //闪灯
            if (null != mOrderBean) {
                showOperationTypeSelectWindow();
            }
        } else if (id == R.id.iv_show) {
            // Collapsing hides the info panel and the service icon, pins the toggle 70 dp above
            // the parent's bottom and turns it upside down. Expanding aligns it with the service
            // icon's bottom, raised by the panel height plus 50 dp.
            if (mRlContainer.getVisibility() == View.VISIBLE) {
                mIvService.setVisibility(View.GONE);
                mRlContainer.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DensityUtils.dpTopx(getApplicationContext(), 70f);
                mIvShow.setLayoutParams(params);
                mIvShow.setRotation(180f);
            } else {
                mRlContainer.setVisibility(View.VISIBLE);
                mIvService.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_BOTTOM, mIvService.getId());
                params.bottomMargin = mRlContainer.getHeight() + DensityUtils.dpTopx(getApplicationContext(), 50f);
                mIvShow.setLayoutParams(params);
                mIvShow.setRotation(0f);
            }
        }
    }

    /**
     * 导航
     */
    private void showNavigationSelectWindow() {
        // The window and its listener are built once and reused; the listener reads mOrderBean and
        // the fix at click time, so it always uses the latest values.
        if (null == mRouteSelectWindow) {
            mRouteSelectWindow = new RouteSelectWindow(this);
            mRouteSelectWindow.setOnSelectListener(new RouteSelectWindow.OnSelectListener() {
                @Override
                public void onDriving() {
                    // Driving and walking both tear down this screen's engine before
                    // NavigateActivity opens; onActivityResult rebuilds it when that activity
                    // returns RESULT_OK.
                    mRouteSelectWindow.dismiss();
                    //销毁当前引导sdk
                    destoryNavi();
                    NavigateActivity.actionStart(ToGetCarActivity.this, mLocationLat, mLocationLng, mOrderBean.getLat(), mOrderBean.getLng(), 1, 2, 1);
                }

                @Override
                public void onWalk() {
                    mRouteSelectWindow.dismiss();
                    //销毁当前引导sdk
                    destoryNavi();
                    NavigateActivity.actionStart(ToGetCarActivity.this, mLocationLat, mLocationLng, mOrderBean.getLat(), mOrderBean.getLng(), 2, 2, 2);
                }

                @Override
                public void onCancel() {
                    mRouteSelectWindow.dismiss();
                }
            });
        }
        mRouteSelectWindow.show();
    }

    /**
     * 闪灯--> 选择蓝牙操作闪发有网络操作闪灯
     */
    private void showOperationTypeSelectWindow() {
        // Confirm goes over the network and cancel goes over Bluetooth; the window is built once,
        // and show is skipped while it is already visible.
        if (null == mOperationTypeSelectWindow) {
            mOperationTypeSelectWindow = new NormalPopupWindow(this)
                    .setPromptTitle(getString(R.string.operation_type_select_title))
                    .setPromptDesc(getString(R.string.operation_type_select_desc))
                    .setConfirmText(getString(R.string.use_net))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            flashingLightByNet();
                        }
                    })
                    .setCancelText(getString(R.string.use_bluetooth))
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            flashingLightByBlutooth();
                        }
                    });
        }
        if (!mOperationTypeSelectWindow.isShowing()) {
            mOperationTypeSelectWindow.show();
        }
    }

    /**
     * 网络操作闪灯
     */
    private void flashingLightByNet() {
        mPresenter.flashingLight(mOrderBean.getDevice_id());
    }

    /**
     * 蓝牙操作闪灯
     */
    private void flashingLightByBlutooth() {
        // Re-entered from onReceiveBlueEnent: after the adapter turns on it tries again and
        // connects, and after EVENT_READY it tries again and sends. Each entry shows the loading
        // view and each BlueEvent hides it.
        showLoading();
        if (!mBluetoothSet.isEnable()) {//开启蓝牙
            mBluetoothSet.openBluetooth();
        } else {
            if (mBluetoothSet.isRegistered() && mBluetoothSet.isConnected()) {
                // The command is "AT+B06+", the device id, "+", the order's Bluetooth password and
                // CRLF; the reply is matched in onReceiveBlueEnent.
                mBluetoothSet.sendMessage("AT+B06+" + mOrderBean.getDevice_id() + "+" + mOrderBean.getBluetooth_pass() + "\r\n");
            } else {
                // Connects by the address taken from the order; mReceiver also connects when
                // discovery reports that same address.
                mBluetoothSet.ConnectDevices(mBluetoothDeviceAddress);
            }
        }
    }

    /**
     * 闪灯成功
     */
    public void onFlashingLightSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.flashing_light_success));
    }

    /**
     * 闪灯失败
     */
    public void onFlashingLightFailure() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.flashing_light_failure));
    }

    /**
     * 车门 确定当前订单用车时
     */
    public void showOpenDoorPromptWindow() {
        // Built once. Confirm opens TakingCarActivity with the order id and the current fix, and
        // cancel opens PreviousCarInfoActivity with the order's device id.
        if (mPromptWindow == null) {
            mPromptWindow = (NormalPopupWindow) new NormalPopupWindow(this)
                    .setPromptTitle(getString(R.string.validate_car_prompt_title))
                    .setConfirmText(getString(R.string.validate_car_now))
                    .setCancelText(getString(R.string.show_previous_car_info))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TakingCarActivity.actionStart(ToGetCarActivity.this, mOrderId, mLocationLat, mLocationLng);
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreviousCarInfoActivity.actionStart(ToGetCarActivity.this, mOrderBean.getDevice_id());
                        }
                    })
                    .setPopOutsideTouchable(false);
        }
        mPromptWindow.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        // Stops any speech from TTSController, which initMapNavi attached to the navigation engine
        // as a listener.
        TTSController.getInstance(getApplicationContext()).stopSpeaking();
        // Posted on every pause, so the main screen refreshes its car data each time this one
        // leaves the foreground.
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further Bluetooth event reaches this screen while its
        // timers, receivers and engine are released below.
        EventBus.getDefault().unregister(this);
        //取消倒计时
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Cancels both the task and the Timer; purge drops the cancelled task from the Timer's
        // queue before the reference is cleared.
        if (null != mCalculateAmountTimer && null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
            mCalculateAmountTimer.cancel();
            mCalculateAmountTimer.purge();
            mCalculateAmountTimer = null;
        }
        if (mBluetoothSet != null) {
            mBluetoothSet.stopBTService();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
        //销毁导航
        destoryNavi();
        super.onDestroy();
    }

    /**
     * 定位成功
     */
    public void onLocationChangedSuccess(double latitude, double longitude) {
        // Only stored; the walk route reads these the next time onInitNaviSuccess runs.
        mLocationLat = latitude;
        mLocationLng = longitude;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are handled alike. On RESULT_OK, after 500 ms the fix is zeroed so
        // the route waits for a fresh one, location restarts and the engine is rebuilt, because
        // destoryNavi ran before the other activity opened. Any other result leaves the engine
        // destroyed.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLocationLat = 0f;
                            mLocationLng = 0f;
                            mPresenter.startLocation();
                            //重新初始化导航引擎
                            initMapNavi();
                        }
                    }, 500);
                }
                break;
        }
    }


    /**
     * 初始化导航引擎
     */
    public void initMapNavi() {
        // The instance is fetched again on each init because destoryNavi destroys the engine and
        // sets mAMapNavi to null; TTSController is added as a listener on every call.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(TTSController.getInstance(getApplicationContext()));
        if (mNaviListener == null) {
            mNaviListener = new NavigationListener() {
                @Override
                public void onInitNaviSuccess() {
                    // Both coordinates must be non-zero and the order loaded. Otherwise message
                    // 101 makes MyHandler call this same method 500 ms later, and this repeats
                    // until both are ready.
                    if (mLocationLat != 0 && mLocationLng != 0 && null != mOrderBean) {//计算步行路线
                        mAMapNavi.calculateWalkRoute(new NaviLatLng(mLocationLat, mLocationLng), new NaviLatLng(mOrderBean.getLat(), mOrderBean.getLng()));
                    } else {
                        //位置或订单未就绪，延迟重试
                        mHandler.sendEmptyMessageDelayed(101, 500);
                    }
                }

                @Override
                public void onCalculateRouteSuccess(int[] ids) {
                    // mAMapNavi may have been set to null by destoryNavi between the route request
                    // and this result.
                    if (null != mAMapNavi) {
                        //开始引导(GPS导航)
                        mAMapNavi.startNavi(1);
                    }
                }
            };
        }
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }

    /**
     * 销毁导航引擎
     */
    public void destoryNavi() {
        // A retry of the route (message 101) must not find the engine gone.
        mHandler.removeMessages(101);
        // Removing mNaviListener before destroy keeps the reused listener from being attached
        // twice after the next initMapNavi. The null marks the engine as gone for
        // onCalculateRouteSuccess and for repeated calls here.
        if (null != mAMapNavi) {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopGPS();
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
        }
    }

    /**
     * 获取订单信息成功
     */
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean bean) {
        mOrderBean = bean;
        // A MAC such as "AA-BB-CC-DD-EE-FF" becomes "AA:BB:CC:DD:EE:FF", the colon form that
        // BluetoothDevice.getAddress returns, so the comparison in mReceiver can match.
        mBluetoothDeviceAddress = mOrderBean.getBluetooth_mac().replaceAll("-", ":");
        //判断用户是否已经倒计时结束
        if (mOrderBean.getOver_time() > 0) {//正在倒计时
            startCountTimer(mOrderBean.getOver_time());
            mTvTimeDesc.setText(getString(R.string.get_car_timedown));
        } else {//倒计时结束 --> 开始计费
            startCalculateAmountTimer(mOrderBean.getBilling_time());
            mTvTimeDesc.setText(getString(R.string.use_time_title));
        }
        mTvCarModelAndPlateNumber.setText(mOrderBean.getCar_model() + " | " + mOrderBean.getPlate_number());
        // An empty floor shows the no-floor text even when a remark exists; a floor alone is shown
        // as is; a floor and a remark are joined as "floor | remark".
        if (TextUtils.isEmpty(mOrderBean.getFloor())) {
            mTvParkingFloorAndRemark.setText(getString(R.string.no_floor_info));
        } else if (TextUtils.isEmpty(mOrderBean.getRemark())) {
            mTvParkingFloorAndRemark.setText(mOrderBean.getFloor());
        } else {
            mTvParkingFloorAndRemark.setText(mOrderBean.getFloor() + " | " + mOrderBean.getRemark());
        }
        //车辆图片
        Glide.with(this)
                .load(TextUtils.isEmpty(mOrderBean.getCar_img()) ? R.mipmap.models_img : mOrderBean.getCar_img())
                .skipMemoryCache(true)
                .into(mIvCarImg);
    }

    /**
     * 取车倒计时，结束后开始计费
     */
    private void startCountTimer(int overTime) {
        // Ticks once a second. For example, with 125 s left the text is 125000 / 1000 / 60 = 2
        // minutes and 125 % 60 = 5 seconds.
        mCountDownTimer = new CountDownTimer(overTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                mTimeBuilder.append(millisUntilFinished / 1000 / 60)
                        .append(getString(R.string.minute))
                        .append(millisUntilFinished / 1000 % 60)
                        .append(getString(R.string.second));
                mTvTime.setText(mTimeBuilder.toString());
            }

            @Override
            public void onFinish() {
                // Billing starts at 1 minute, so from now on the header action leads to the
                // payment picker instead of a free cancel.
                startCalculateAmountTimer(1);
                mTvTimeDesc.setText(getString(R.string.use_time_title));
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 计算用户使用的分钟数
     */
    private void startCalculateAmountTimer(int useTime) {
        // mUseTimeCount is also what the header click tests, so any value above 0 set here
        // switches cancelling to the payment flow.
        this.mUseTimeCount = useTime;
        mCalculateAmountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                mTimeBuilder.append(mUseTimeCount).append(getString(R.string.minute_two));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(mTimeBuilder.toString());
                    }
                });
                mUseTimeCount++;
            }
        };
        // The first run has no delay and later runs come every 60000 ms, each showing the count
        // and then adding one. For example, billing_time 3 shows 3 at once and 4 a minute later.
        // Runs happen on the Timer's thread, which is why the text is set through runOnUiThread.
        mCalculateAmountTimer.schedule(mTimerTask, 0, 60000);
    }


    /**
     * 取消订单
     */
    private void cancelOrder(int payType) {
        // Pay type 0 asks without a payment method; showSelectWindow sends 1 for WeChat, 2 for
        // Alipay and 4 for balance.
        mPresenter.cancelOrder(mOrderId, payType);
    }

    /**
     * 取消订单成功
     */
    public void onCancelOrderSuccess(PayDataBean.DataBean bean, int payType) {
        // A null charge means nothing is owed: the stored user's shared_order_state is set to -1
        // and the screen closes. With a charge, pay type 0 opens the picker, and 1 or 2 hand the
        // charge to PayDealUtil, whose outcome returns through DynamicReceiver. Type 4 with a
        // charge takes none of these branches.
        if (bean.getCharge() == null) { //charge为空时直接完成取消
            UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            userBean.setShared_order_state(-1);
            SPUtils.putBean(getApplicationContext(), "user", userBean);
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
            finish();
        } else if (payType == 0) {//判断是否需要选择支付方式
            showSelectWindow();
        } else if (payType == 1) {//微信
            mPayDealUtil.dealWxPay(bean.getCharge());
        } else if (payType == 2) {//支付宝
            mPayDealUtil.dealAliPay(bean.getCharge());
        }
    }

    /**
     * Each choice dismisses the window and calls cancelOrder again with its method; the answer
     * comes back through onCancelOrderSuccess.
     */
    private void showSelectWindow() {
        if (null == mPaymentTypeSelectWindow) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow.setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                @Override
                public void onPaymentWx() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(1);
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(2);
                }

                @Override
                public void onPaymentBalance() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(4);
                }

                @Override
                public void onCancel() {
                    mPaymentTypeSelectWindow.dismiss();
                }
            });
        }
        mPaymentTypeSelectWindow.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueEnent(BlueEvent event) {
        // Delivered on the main thread; this hides the loading view shown by each
        // flashingLightByBlutooth call.
        hideLoading();
        LUtil.e(event.toString());
        // Adapter turned on leads to a retry. Connected and ready sends the command. Connected
        // with data parses the reply. Not connected only shows a toast.
        if (event.getState() == BluetoothAdapter.STATE_ON) {
            flashingLightByBlutooth();
        } else if (event.getState() == BlueEvent.STATE_CONNECTED) {
            if (event.getEvent() == BlueEvent.EVENT_READY) {//发送闪灯指令
                flashingLightByBlutooth();
            } else if (event.getEvent() == BlueEvent.EVENT_DATA) {//解析设备返回数据
                // The reply must have exactly six comma-separated fields, and field 2 after
                // cutString must be "33", or it is ignored. Then "B06" in field 4 with "500" in
                // field 5 counts as success, and anything else as failure.
                String[] data = event.getData().split(",");
                if (data.length == 6) {
                    if (getDataThread.cutString(data[2]).equals("33")) {
                        if (getDataThread.cutString(data[4]).equals("B06") && getDataThread.cutString(data[5]).equals("500")) {
                            onFlashingLightSuccess();
                        } else {
                            onFlashingLightFailure();
                        }
                    }
                }
            }
        } else if (event.getEvent() == BlueEvent.EVENT_NOT_CONNECTED) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.title_not_connected));
        }
    }


    /**
     * 蓝牙搜索及配对广播
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e(action);
            // This can be null; only the pairing branch checks for it before use.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {  //找到设备
                // Reacts only to the order's own car; discovery is stopped before connecting to
                // it.
                if (mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.equals(device.getAddress())) {
                    LUtil.e("find device " + device.getName() + " ,address = " + device.getAddress());
                    if (mBluetoothSet != null) {
                        mBluetoothSet.cancelDiscovery();
                        mBluetoothSet.ConnectDevices(device.getAddress());
                    }
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)
                    && device != null && mBluetoothDeviceAddress != null
                    && mBluetoothDeviceAddress.equals(device.getAddress())) {//接收配对信息
                try {
                    // Confirms the pairing, aborts the ordered broadcast so lower-priority
                    // receivers do not get it, then sets mBluetoothPin; any exception from
                    // ClsUtils is only printed.
                    ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                    abortBroadcast();
                    boolean isPaired = ClsUtils.setPin(device.getClass(), device, mBluetoothPin); // 设置配对PIN
                    LUtil.e(isPaired ? "\u914d\u5bf9\u6210\u529f" : "\u914d\u5bf9\u5931\u8d25");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//搜索完成

            }
        }
    };

    /**
     * 动态注册广播
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // errCode is 0 when the extra is absent. The Alipay action alone counts as paid, while
            // WeChat also needs errCode 0; then the same local completion as a null charge in
            // onCancelOrderSuccess follows.
            int errCode = intent.getIntExtra("errCode", 0);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
                userBean.setShared_order_state(-1);
                SPUtils.putBean(getApplicationContext(), "user", userBean);
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
                finish();
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a queued retry does not keep a finished
     * activity in memory; only message 101 is handled.
     */
    static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                ToGetCarActivity activity = (ToGetCarActivity) weakReference.get();
                if (activity != null) {
                    // Runs the readiness check in onInitNaviSuccess again, which either requests
                    // the walk route or queues another 101.
                    activity.mNaviListener.onInitNaviSuccess();
                }
            }
        }
    }


}
